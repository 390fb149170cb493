/*
 * Key "userApps": UNIQUE, taken only by UNIQUE, from V_2 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemE {
    public static final Entry.Key KEY = new Entry.Key("userApps", EntryMode.UNIQUE, Version.V_2, null);
}
