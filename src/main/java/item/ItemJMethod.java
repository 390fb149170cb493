/*
 * Key "textAutoReplace": UNIQUE, taken only by UNIQUE, from V_2 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemJMethod {
    public static final Entry.Key KEY = new Entry.Key("textAutoReplace", EntryMode.UNIQUE, Version.V_2, null);
}
