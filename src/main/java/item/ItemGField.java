/*
 * Key "language": OPTIMAL, so OPTIMAL and UNIQUE take it, from V_2.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemGField {
    public static final Entry.Key KEY = new Entry.Key("language", EntryMode.OPTIMAL, Version.V_2, null);
}
