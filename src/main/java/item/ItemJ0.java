/*
 * Key "cameras": STABLE, taken by every mode, from V_2 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemJ0 {
    public static final Entry.Key KEY = new Entry.Key("cameras", EntryMode.STABLE, Version.V_2, null);
}
