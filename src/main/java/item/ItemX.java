/*
 * Key "systemFeatures": STABLE, taken by every mode, from V_1 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemX {
    public static final Entry.Key KEY = new Entry.Key("systemFeatures", EntryMode.STABLE, Version.V_1, null);
}
