/*
 * Key "inputDevicesV2": STABLE, every mode, from V_2, where "inputDevices" ends.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemK0 {
    public static final Entry.Key KEY = new Entry.Key("inputDevicesV2", EntryMode.STABLE, Version.V_2, null);
}
