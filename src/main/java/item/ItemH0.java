/*
 * Key "fontScale": OPTIMAL, so OPTIMAL and UNIQUE take it, from V_2.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemH0 {
    public static final Entry.Key KEY = new Entry.Key("fontScale", EntryMode.OPTIMAL, Version.V_2, null);
}
