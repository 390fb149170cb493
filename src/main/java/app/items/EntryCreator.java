package app.items;

import app.zenlavel.FingerprintHelper;
import core.Outcome;
import function.TimedBlock;
import item.Entry;
import mode.EntryMode;
import version.VersionInfo.Version;

public final class EntryCreator {
    /**
     * The entry of the key when the key applies: the version is from the key's since and before
     * its until, and the key's level is within the mode. Else null. The block runs through
     * FingerprintHelper.runWithDefaultTimeout; one that fails or times out gives an entry
     * without a value.
     */
    public static Entry create(Version version, EntryMode mode, Entry.Key key, TimedBlock block) {
        if (version.compareTo(key.since) < 0 || (key.until != null && version.compareTo(key.until) >= 0)
                || key.mode.compareTo(mode) > 0) {
            return null;
        }
        Object value = FingerprintHelper.runWithDefaultTimeout(block);
        return new Entry(key, Outcome.exceptionOf(value) == null ? value : null);
    }
}
