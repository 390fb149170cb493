/*
 * Key "inputMethod": OPTIMAL, so OPTIMAL and UNIQUE take it, from V_2.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemG0 {
    public static final Entry.Key KEY = new Entry.Key("inputMethod", EntryMode.OPTIMAL, Version.V_2, null);
}
