/*
 * Checks what ApplicationExt finds about the device at startup: the device JSON, the ids it keeps
 * in PrefsStore and the key made from the package signature. It also checks that a later start
 * reads the stored ids back instead of finding new ones. restart() reruns the application's
 * onCreate on a fresh DeviceInfo and waits for the background lookups, and provider() fakes the
 * content providers those lookups query; other tests call both.
 */
package com.caldatix.misc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.Signature;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;

import app.config.AppConstants;
import app.device.*;
import app.zenlavel.FingerprintHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    /** A content provider at authority whose queries all answer one row. */
    public static void provider(String authority, String[] columns, Object... row) {
        // Registered with Robolectric's resolver under the authority; each query returns a new
        // cursor with the single row, whatever the URI or selection, and the writing methods do
        // nothing.
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(row);
                return cursor;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /**
     * Starts the app again (ANDROID_ID given, GServices answering); waits for the ids found off the UI thread.
     * The ad id lookup runs on the pool, not the serial queue that an earlier test's unfinished task may hold.
     */
    public static ApplicationExt restart(String androidId) throws Exception {
        ApplicationExt app = (ApplicationExt) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        provider("com.google.android.gsf.gservices", new String[]{"key", "value"}, "android_id", "1234567890");
        // A new DeviceInfo singleton drops the values of the previous start, so onCreate fills it
        // again.
        DeviceInfo.instance = new DeviceInfo();
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        app.onCreate();
        PrefsStore prefs = new PrefsStore(app);
        // Polls every 25 ms, for up to 1200 rounds (about 30 s), until both the ad id and the
        // fingerprint are stored. Each round idles the main looper so that results posted back
        // from the background run.
        for (int i = 0; i < 1200 && (prefs.readString("DEVICE_ID2") == null || prefs.readString("DEVICE_FPINFO") == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return app;
    }

    @Test
    public void deviceJsonAndIdsAreKeptAndReadBackOnTheNextStart() throws Exception {
        ApplicationExt app = restart("a1b2c3d4");
        JSONObject json = new JSONObject(DeviceInfo.instance.deviceJson);
        // screen 320x470 px at 160 dpi: 2 by 2.94 inches; info: not rooted, no store installer, no emulator
        String[] expected = {"sdk", "35", "device", Build.DEVICE, "model", Build.MODEL, "product", Build.PRODUCT,
                "app.version.name", "1.0", "app.version.code", "1", "app.screen", "3.55",
                "app.pkg", "io.gonative.android.rzkyq", "app.info", "1,0,1"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i + 1], json.get(expected[i]));
        }
        PrefsStore prefs = new PrefsStore(app);
        assertEquals("a1b2c3d4", prefs.readString("DEVICE_ID"));
        assertEquals("499602D2", prefs.readString("DEVICE_ID3"));
        String adId = prefs.readString("DEVICE_ID2");
        String fpInfo = prefs.readString("DEVICE_FPINFO");
        // 36 characters is the length of a UUID in its hyphenated text form.
        assertEquals(36, adId.length());
        assertNotNull(fpInfo);
        assertNull(prefs.readString("DEVICE_ID4")); // this platform gives no MediaDrm id

        // The second restart uses another ANDROID_ID and a store installer. The stored id, ad id
        // and fingerprint come back unchanged, while the info field is worked out again, its
        // second value going from 0 to 1.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        restart("ffff0000");
        assertEquals("a1b2c3d4", DeviceInfo.instance.deviceId);
        assertEquals(adId, DeviceInfo.instance.advertisingId);
        assertEquals(fpInfo, DeviceInfo.instance.fpInfo);
        assertEquals("1,1,1", new JSONObject(DeviceInfo.instance.deviceJson).get("app.info"));
    }

    @Test
    public void signatureKeyIsMadeFromThePackageSignature() throws Exception {
        ApplicationExt app = (ApplicationExt) RuntimeEnvironment.getApplication();
        // this start found no signature for the package
        assertNull(app.deviceId);
        assertNull(app.encodedKey);
        // Gives the package one signature of six bytes. After the restart, deviceId is those bytes
        // as uppercase hex, and encodedKey is the DES text of that hex, ***, and the ANDROID_ID,
        // with every & replaced by @@@.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, (byte) 0x82, 0x01, 0x0a, (byte) 0xbe, (byte) 0xef})};
        restart("a1b2c3d4");
        assertEquals("3082010ABEEF", app.deviceId);
        assertEquals(FingerprintHelper.encryptDes("3082010ABEEF***a1b2c3d4", AppConstants.key).replace("&", "@@@"), app.encodedKey);
    }
}
