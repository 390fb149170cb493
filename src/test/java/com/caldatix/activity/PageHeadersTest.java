/*
 * Checks that the first page load of a freshly started app sends exactly the headers that
 * buildHeaders produces from the device ids and fingerprint found at startup, and that the user
 * agent ends with the device JSON.
 */
package com.caldatix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.AppConstants;
import app.device.DeviceInfo;
import app.zenlavel.FingerprintHelper;

import com.caldatix.misc.DeviceIdentityTest;

import io.gonative.android.rzkyq.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageHeadersTest {

    @Test
    public void pageLoadCarriesTheIdsSignatureAndUserAgent() throws Exception {
        // Restarting with ANDROID_ID a1b2c3d4 waits until the background ids are stored, so the
        // headers read below are complete.
        DeviceIdentityTest.restart("a1b2c3d4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Map<String, String> headers = shadowOf(main.webView).getLastAdditionalHttpHeaders();
        assertEquals(main.buildHeaders(), headers);
        assertEquals("499602D2", headers.get("deviceId3"));
        // dfpInfo is taken from the DeviceInfo singleton that the restart filled in.
        assertEquals(DeviceInfo.instance.fpInfo, headers.get("dfpInfo"));
        assertNotNull(headers.get("dfpInfo"));
        // not debuggable, no installer, version code 1
        assertTrue(headers.containsValue(FingerprintHelper.encryptDes("a1b2c3d4***false,null,1", AppConstants.sskey)));
        assertEquals("Mobile  " + main.getString(R.string.userAgent) + " " + DeviceInfo.instance.deviceJson,
                main.webView.getSettings().getUserAgentString());
    }
}
