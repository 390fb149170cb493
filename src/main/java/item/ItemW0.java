/*
 * Key "alarmAlert": UNIQUE, taken only by UNIQUE, from V_4 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemW0 {
    public static final Entry.Key KEY = new Entry.Key("alarmAlert", EntryMode.UNIQUE, Version.V_4, null);
}
