/*
 * Exercises JsBridge, the object the page calls, on an activity started through AppRun's start(),
 * with idle() running the queued main-looper work. Tests cover the small calls: toast, progress
 * bar, cookies, JavaScript, opening URLs and closing. They also cover the cache reset driven by a
 * server date and a marker file, and notifications posted only while the activity is paused, with
 * their id taken from personId in the icon URL. The last test covers the location call, which asks
 * for permission, waits for a GPS fix and turns the geocoded address into JSON. The notification
 * tests set NotificationHelper.instance to null first.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.caldatix.activity.AppRun;

import io.gonative.android.rzkyq.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends AppRun {

    @Test
    public void smallCallsOfThePage() throws Exception {
        start();
        JsBridge bridge = bridge();
        bridge.showToast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        bridge.showProgressBar();
        idle(0);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // isFileUploaded is false while the progress bar shows and true after hideProgressBar, so
        // the two track each other.
        assertFalse(bridge.isFileUploaded());
        bridge.hideProgressBar();
        idle(0);
        assertTrue(bridge.isFileUploaded());
        bridge.setCookie("session", "abc");
        assertEquals("abc", bridge.getCookie("session"));
        bridge.evaluateJavaScript("go(1)");
        assertEquals("go(1)", shadowOf(activity.webView).getLastEvaluatedJavascript());
        // The page calls from the bridge's own thread; the web view is reached on the UI thread
        Thread page = new Thread(() -> bridge.evaluateJavaScript("go(2)"));
        page.start();
        page.join();
        // Right after the thread ends, the web view still shows go(1), because the call was only
        // posted; idle(0) runs it.
        assertEquals("go(1)", shadowOf(activity.webView).getLastEvaluatedJavascript());
        idle(0);
        assertEquals("go(2)", shadowOf(activity.webView).getLastEvaluatedJavascript());
        bridge.goAndroidUrl("https://example.org/a");
        idle(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/a", opened.getDataString());
        bridge.destroy();
        // destroy finishes the activity.
        assertTrue(activity.isFinishing());
        controller.destroy();
        start();
        // The cookie set before destroy is read back through a newly started activity, so cookies
        // outlive the activity.
        assertEquals("abc", bridge().getCookie("session"));
    }

    @Test
    public void cacheUpdateByServerDate() throws Exception {
        start();
        JsBridge bridge = bridge();
        File marker = new File(activity.getCacheDir(), "lastupdate.date");
        // With no marker file yet, the first date returns true, clears the web view cache on the
        // UI thread and writes the marker.
        assertTrue(bridge.checkCacheUpdate("01/01/2000 10:00:00"));
        idle(0);
        assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
        assertTrue(marker.exists());
        // The same date again returns false, and a later date returns true and moves the marker's
        // last-modified time to that date.
        assertFalse(bridge.checkCacheUpdate("01/01/2000 10:00:00"));
        assertTrue(bridge.checkCacheUpdate("02/01/2099 10:00:00"));
        idle(0);
        // The pattern is day/month/year with 24-hour time, so 02/01/2099 means the 2nd of January.
        long date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("02/01/2099 10:00:00").getTime();
        assertEquals(date, marker.lastModified());
        assertFalse(bridge.checkCacheUpdate("02/01/2099 10:00:00"));
        // A date in another format returns false and shows a toast starting with
        // checkCacheUpdate:.
        assertFalse(bridge.checkCacheUpdate("2099-01-02"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("checkCacheUpdate:"));
    }

    @Test
    public void notificationWhilePaused() throws Exception {
        // The stub server on 18080 serves the icon URL used below, so the large icon can be
        // loaded.
        StubWebServer server = StubWebServer.start(18080, new File("stubs/stubserver/www"));
        try {
            NotificationHelper.instance = null;
            start();
        JsBridge bridge = bridge();
            String icon = "http://localhost:18080/app/icon.png?personId=42&x=1";
            bridge.showNotification("T", "B", "ic_notification", icon);
            idle(0);
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // While the activity is resumed, no notification is posted.
            assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
            controller.pause();
            bridge.showNotification("T", "B", "ic_notification", icon);
            bridge.showNotification("T2", "B2", "ic_notification", icon);
            idle(0);
            // Both calls made while paused carry personId=42, so the second replaces the first
            // under tag androidweb and id 42, leaving one notification that shows T2.
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
            Notification shown = shadowOf(manager).getNotification("androidweb", 42);
            assertEquals("com.mobile.web.ANDROID", shown.getChannelId());
            assertEquals("T2", shown.extras.getString(Notification.EXTRA_TITLE));
            // The name ic_notification is resolved to the drawable resource of that name.
            assertEquals(R.drawable.ic_notification, shown.getSmallIcon().getResId());
            assertNotNull(shown.getLargeIcon());
        } finally {
            server.stop();
        }
    }

    @Test
    public void personIdOfTheNotification() {
        NotificationHelper.instance = null;
        start();
        JsBridge bridge = bridge();
        controller.pause();
        // The five calls give ids in this order: 7; 7 again, replacing the first; then 4.5, x and
        // a URL with no personId, which fall back to the counter at 3, 4 and 5, so four
        // notifications remain.
        for (String id : new String[] {"u?personId=7&a=1", "u?a=1&personId=7", "u?personId=4.5&", "u?personId=x&", "u"}) {
            bridge.showNotification("T", "B", "ic_notification", id);
        }
        idle(0);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The counter advances on every call; only a whole number after personId=, up to & or the
        // end, replaces it, so the second notification for person 7 replaces the first
        for (int id : new int[] {7, 3, 4, 5}) {
            assertNotNull("id " + id, shadowOf(manager).getNotification("androidweb", id));
        }
        assertEquals(4, shadowOf(manager).getAllNotifications().size());
    }

    /** The platform's geocoding service is not on this host: answers the test's addresses. */
    @Implements(Geocoder.class)
    public static class GeocoderOfTheTest {
        /**
         * Set by the test before each geocoding call; the shadow returns it for any coordinates.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return addresses;
        }
    }

    @Test
    @Config(shadows = GeocoderOfTheTest.class)
    public void locationAfterPermissionAndFix() throws Exception {
        start();
        JsBridge bridge = bridge();
        // Without permission the call returns an empty string and requests permissions, fine
        // location among them.
        assertEquals("", bridge.getGpsLocation(false, false, false));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(11, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Grants the permissions, delivers the result to the activity, then runs queued work so
        // the GPS request starts.
        idle(60000);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(2.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        idle(0);
        // Once the fix arrives, the GPS updates are removed, so one fix ends the request.
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Address address = new Address(Locale.FRANCE);
        address.setCountryCode("FR");
        address.setCountryName("France");
        address.setLocality("Paris");
        address.setAdminArea("IDF");
        address.setAddressLine(0, "1 Rue A");
        GeocoderOfTheTest.addresses = Collections.singletonList(address);
        String json = bridge.getGpsLocation(true, false, true);
        // The fields come in a fixed order, each address line ends with |, and allData comes last.
        assertTrue(json, json.startsWith("{\"latitude\":\"48.5\",\"longitude\":\"2.25\",\"countryCode\":\"FR\","
                + "\"countryName\":\"France\",\"locality\":\"Paris\",\"adminArea\":\"IDF\",\"address\":\"1 Rue A|\",\"allData\":\""));
        address.setLocality("Saint-\"Denis\"");
        address.setAddressLine(0, "1 Rue A\\B");
        // Quotes and a backslash in the address must survive JSON parsing, so the values are
        // escaped; allData equals Address.toString().
        JSONObject parsed = new JSONObject(bridge.getGpsLocation(false, false, true));
        assertEquals("Saint-\"Denis\"", parsed.getString("locality"));
        assertEquals("1 Rue A\\B|", parsed.getString("address"));
        assertEquals(address.toString(), parsed.getString("allData"));
    }
}
