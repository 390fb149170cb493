/*
 * Key "hardware": STABLE, taken by every mode, from V_1 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemD {
    public static final Entry.Key KEY = new Entry.Key("hardware", EntryMode.STABLE, Version.V_1, null);
}
