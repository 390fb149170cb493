/*
 * Key "cores": STABLE, taken by every mode, from V_1 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemK {
    public static final Entry.Key KEY = new Entry.Key("cores", EntryMode.STABLE, Version.V_1, null);
}
