/*
 * Key "installedApps": UNIQUE, taken only by UNIQUE, versions V_1 up to V_2.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemDField {
    public static final Entry.Key KEY = new Entry.Key("installedApps", EntryMode.UNIQUE, Version.V_1, Version.V_2);
}
