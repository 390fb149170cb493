/*
 * Drives FailureWrapper's root and emulator checks through ShadowBuild values set per test. It
 * also checks what buildDeviceJson records under app.info when both checks report true.
 */
package app.device;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class FailureWrapperTest {

    @Test
    public void testKeysAndEmulatorHardware() throws Exception {
        ShadowBuild.setTags("test-keys");
        ShadowBuild.setHardware("ranchu");
        // With test-keys tags and the ranchu hardware value, both checks must report true.
        assertTrue(FailureWrapper.isRooted());
        assertTrue(FailureWrapper.isEmulator());
        DeviceInfo info = new DeviceInfo();
        info.buildDeviceJson(RuntimeEnvironment.getApplication());
        // app.info is expected to be exactly 0,0,0 for this device.
        assertEquals("0,0,0", new JSONObject(info.deviceJson).getString("app.info"));
    }

    @Test
    public void releaseBuildOfAPhoneIsClean() {
        // A release-keys build with matching fingerprint, hardware, product and model values must
        // pass both checks.
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setFingerprint("google/oriole/oriole:14/AP1A.240305.019/11306296:user/release-keys");
        ShadowBuild.setHardware("oriole");
        ShadowBuild.setProduct("oriole");
        ShadowBuild.setModel("Pixel 6");
        assertFalse(FailureWrapper.isRooted());
        assertFalse(FailureWrapper.isEmulator());
    }
}
