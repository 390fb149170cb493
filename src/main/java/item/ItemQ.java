/*
 * Key "sdkVersion": OPTIMAL, so OPTIMAL and UNIQUE take it, from V_1.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemQ {
    public static final Entry.Key KEY = new Entry.Key("sdkVersion", EntryMode.OPTIMAL, Version.V_1, null);
}
