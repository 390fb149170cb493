/*
 * Key "rttCallingMode": UNIQUE, taken only by UNIQUE, from V_2 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemI2 {
    public static final Entry.Key KEY = new Entry.Key("rttCallingMode", EntryMode.UNIQUE, Version.V_2, null);
}
