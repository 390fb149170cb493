/*
 * Key "androidVersion": OPTIMAL, so OPTIMAL and UNIQUE take it, from V_1.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemO {
    public static final Entry.Key KEY = new Entry.Key("androidVersion", EntryMode.OPTIMAL, Version.V_1, null);
}
