package app.device;

import android.os.Build;

import java.io.File;

/**
 * Root and emulator checks for the app.info flags of DeviceInfo.
 */
public final class FailureWrapper {

    private static final String[] SU_PATHS = {"/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/system/app/Superuser.apk"};

    /**
     * True when an su binary (or the Superuser app) is in one of the usual places, or the build
     * is signed with test keys.
     */
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a generic build fingerprint, the emulator's hardware (goldfish, ranchu) or an
     * emulator's model or product name.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator")
                || Build.PRODUCT.contains("vbox86p");
    }
}
