/*
 * Checks that starting the application stores a device fingerprint in PrefsStore under
 * DEVICE_FPINFO, and that collecting again on the same device gives the same value. Collection
 * finishes off the test thread, so awaitFpInfo polls the store.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFingerprintTest {

    /**
     * Polls up to 600 times, 50 ms apart (about 30 seconds), and returns null if the key never
     * appears.
     */
    private static String awaitFpInfo(PrefsStore prefs) throws InterruptedException {
        for (int i = 0; i < 600 && prefs.readString("DEVICE_FPINFO") == null; i++) {
            Thread.sleep(50);
        }
        return prefs.readString("DEVICE_FPINFO");
    }

    @Test
    public void startStoresTheFingerprintAndTheSameDeviceGivesItAgain() throws Exception {
        // ApplicationExt.onCreate -> initStorage -> buildDeviceJson -> loadIds starts the collection.
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore prefs = new PrefsStore(app);
        String first = awaitFpInfo(prefs);
        // Expects lowercase hex of 2 to 32 characters.
        assertTrue(first, first.matches("[0-9a-f]{2,32}"));
        assertEquals(first, DeviceInfo.instance.fpInfo);

        // Clearing the stored value first means the next awaitFpInfo can only succeed once loadIds
        // writes it again.
        prefs.writeString("DEVICE_FPINFO", null);
        DeviceInfo.instance.loadIds(app);
        assertEquals(first, awaitFpInfo(prefs));
        assertEquals(first, DeviceInfo.instance.fpInfo);
    }
}
