/*
 * Key "ringtone": UNIQUE only, from V_4, the latest version; Companion is empty.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemT {
    public static final Entry.Key KEY = new Entry.Key("ringtone", EntryMode.UNIQUE, Version.V_4, null);

    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
