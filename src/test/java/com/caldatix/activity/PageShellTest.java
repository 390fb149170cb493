/*
 * Drives MainActivity's WebView shell the way the framework would: menu items and the back key,
 * page progress and link handling, error snackbars, and permission requests and alerts from the
 * page. Each test starts the activity through AppRun and then calls the installed WebViewClient or
 * WebChromeClient directly. It idles the main looper so that posted UI work has run before each
 * assertion.
 */
package com.caldatix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import app.ui.PageLoadClient;

import io.gonative.android.rzkyq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageShellTest extends AppRun {

    @Test
    public void menuAndHardwareBack() {
        start();
        WebView view = activity.webView;
        // The menu as the action bar builds it; exit calls System.exit, so it is never clicked here
        Menu menu = new PopupMenu(activity, view).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_exit));
        // Back and refresh act on the page by loading javascript: URLs, so the last loaded URL
        // shows which item ran.
        shadowOf(activity).clickMenuItem(R.id.action_back);
        assertEquals("javascript:history.go(-1);", shadowOf(view).getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals("javascript:window.location.reload();", shadowOf(view).getLastLoadedUrl());
        // With history, the back key steps the WebView back and the activity stays; without
        // history, the key finishes the activity.
        shadowOf(view).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(view).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLoading() {
        start();
        WebView view = activity.webView;
        PageLoadClient client = (PageLoadClient) shadowOf(view).getWebViewClient();
        // Intercepting a request is what shows the progress bar; the change is posted, so idle(0)
        // runs it before the check.
        client.shouldInterceptRequest(view, request("http://localhost:18080/app/b.html"));
        idle(0);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client.onPageFinished(view, "http://localhost:18080/app/b.html");
        idle(0);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A market: link is started as an intent for another app and is not loaded here. Once
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
        // no activity resolves, the same link falls back to loading the store's web page for the
        // same id.
        assertTrue(client.shouldOverrideUrlLoading(view, request("market://details?id=a.b")));
        assertEquals("market://details?id=a.b", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, request("market://details?id=a.b")));
        assertEquals("http://play.google.com/store/apps/details?id=a.b", shadowOf(view).getLastLoadedUrl());

        // A failed host lookup shows its description between "Error:" and the reconnect text.
        client.onReceivedError(view, request("http://nowhere.invalid/"), error(WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED"));
        assertEquals("Error:net::ERR_NAME_NOT_RESOLVED. Connecting to server...", snackbar());
        // After an error, finishing the failed page schedules a step back in history 500 ms later:
        // no goBack at 499 ms, one at 500 ms.
        shadowOf(view).setCanGoBack(true);
        client.onPageFinished(view, "http://nowhere.invalid/");
        idle(499);
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        idle(1);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }

    @Test
    public void snackbarPerErrorKind() {
        start();
        WebView view = activity.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebResourceRequest page = request("http://localhost:18080/app/index.html");
        // The snackbar depends on the error and the network. A cleartext error with a network up
        // shows none, and a connect error with no description shows only the reconnect text. The
        // same cleartext error with no active network shows the offline text, so the network check
        // wins.
        client.onReceivedError(view, page, error(WebViewClient.ERROR_UNKNOWN, "net::ERR_CLEARTEXT_NOT_PERMITTED"));
        assertNull(snackbar());
        client.onReceivedError(view, page, error(WebViewClient.ERROR_CONNECT, null));
        assertEquals("Connecting to server...", snackbar());
        idle(5000);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        client.onReceivedError(view, page, error(WebViewClient.ERROR_UNKNOWN, "net::ERR_CLEARTEXT_NOT_PERMITTED"));
        assertEquals("No Internet Connection", snackbar());
    }

    @Test
    public void pagePermissionsAndAlerts() {
        start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        List<String> granted = new ArrayList<>();
        PermissionRequest media = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("http://localhost:18080"); }
            public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
            public void grant(String[] resources) { granted.addAll(List.of(resources)); }
            public void deny() { granted.add("denied"); }
        };
        // Without the runtime permissions, the activity asks for them; a denial fed back under
        // request code 11 shows a toast and denies the page's request.
        chrome.onPermissionRequest(media);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS}, asked);
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(11, asked, new int[] {denied, denied, denied});
        idle(0);
        assertEquals("You must give permission to use this service", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("denied"), granted);
        granted.clear();
        // Once the permissions are held, a new page request is granted at once with exactly the
        // resources it asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        chrome.onPermissionRequest(media);
        idle(0);
        assertEquals(List.of(media.getResources()), granted);
        // Cancelling from the page's side shows a Permission denied snackbar.
        chrome.onPermissionRequestCanceled(media);
        assertEquals("Permission denied", snackbar());

        boolean[] confirmed = {false};
        // onJsAlert returns true, so the WebView shows no dialog of its own; the message goes to a
        // toast and the JsResult is confirmed straight away.
        assertTrue(chrome.onJsAlert(activity.webView, "http://localhost:18080/app/index.html", "Saved",
                new JsResult(result -> confirmed[0] = result.getResult())));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed[0]);
    }

    /**
     * A main-frame GET request with a user gesture and no headers, built around the given URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * An error with the given code and description; the description may be null, as the connect
     * case uses it.
     */
    private static WebResourceError error(int code, String description) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return description; }
        };
    }
}
