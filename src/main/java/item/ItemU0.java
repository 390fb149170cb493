/*
 * Key "cpuInfo": STABLE, taken by every mode, versions V_1 up to V_2.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemU0 {
    public static final Entry.Key KEY = new Entry.Key("cpuInfo", EntryMode.STABLE, Version.V_1, Version.V_2);
}
