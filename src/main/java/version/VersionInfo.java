package version;

/** The versions of the fingerprint's item sets. */
public final class VersionInfo {
    /** In order: a later constant is a later version. */
    public enum Version {
        V_1, V_2, V_3, V_4, V_5;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            /** The newest version the entry builders support (they refuse V_5 and later). */
            public Version getLatest() {
                return V_4;
            }
        }
    }
}
