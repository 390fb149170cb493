/*
 * Key "transitionAnimationScale": UNIQUE, taken only by UNIQUE, from V_1 onward.
 */
package item;

import mode.EntryMode;
import version.VersionInfo.Version;

public final class ItemB {
    public static final Entry.Key KEY = new Entry.Key("transitionAnimationScale", EntryMode.UNIQUE, Version.V_1, null);
}
