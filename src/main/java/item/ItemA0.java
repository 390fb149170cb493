/*
 * Key "time12Or24": OPTIMAL, so OPTIMAL and UNIQUE take it, from V_2.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemA0 {
    public static final Entry.Key KEY = new Entry.Key("time12Or24", EntryMode.OPTIMAL, Version.V_2, null);
}
