/*
 * Key "regionCountry": OPTIMAL, so OPTIMAL and UNIQUE take it, from V_1.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemEMethod {
    public static final Entry.Key KEY = new Entry.Key("regionCountry", EntryMode.OPTIMAL, Version.V_1, null);
}
