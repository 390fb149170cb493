package item;

import mode.EntryMode;
import version.VersionInfo.Version;

/** One item of the fingerprint: its key and the value read, null when the read failed. */
public final class Entry {
    public final Key key;
    public final Object value;

    public Entry(Key key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** An item's name, its stability level and the versions it belongs to: since, up to until (null: no end). */
    public static final class Key {
        public final String name;
        public final EntryMode mode;
        public final Version since;
        public final Version until;

        public Key(String name, EntryMode mode, Version since, Version until) {
            this.name = name;
            this.mode = mode;
            this.since = since;
            this.until = until;
        }
    }
}
