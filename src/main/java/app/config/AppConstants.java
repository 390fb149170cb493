package app.config;

/**
 * Settings of the app's keys: FingerprintHelper.encryptDes appends five characters to each to make
 * its DES key, so each needs at least three.
 */
public final class AppConstants {
    // Key of the encodedKey header (ApplicationExt.initKeys)
    public static final String key = "rzkyqKey";
    // Key of the signature header (MainActivity.buildHeaders)
    public static final String sskey = "rzkyqSig";
}
