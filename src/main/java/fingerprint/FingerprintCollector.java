package fingerprint;

import app.items.EntryBuilder;
import app.zenlavel.FingerprintHelper;
import executor.SharedExecutor;
import functions.OneArgFunction;
import item.Entry;
import item.ItemSource;
import mode.EntryMode;
import version.VersionInfo.Version;

import java.util.ArrayList;
import java.util.List;

/** Collects the fingerprint of an item source. */
public final class FingerprintCollector {
    private final ItemSource source;

    public FingerprintCollector(ItemSource source) {
        this.source = source;
    }

    /**
     * Off the calling thread: builds the entries of EntryBuilder.a, b, c and d for the newest
     * supported version at the OPTIMAL level, joins them as "name=value;" and hands the hash of
     * that text (FingerprintHelper) to callback.
     */
    public void fetch(OneArgFunction callback) {
        SharedExecutor.executor.execute(() -> {
            Version version = Version.Companion.getLatest();
            EntryMode mode = EntryMode.OPTIMAL;
            List<Entry> entries = new ArrayList<>();
            entries.addAll(EntryBuilder.a(source, version, mode));
            entries.addAll(EntryBuilder.b(source, version, mode));
            entries.addAll(EntryBuilder.c(source, version, mode));
            entries.addAll(EntryBuilder.d(source, version, mode));
            StringBuilder text = new StringBuilder();
            for (Entry entry : entries) {
                text.append(entry.key.name).append('=').append(entry.value).append(';');
            }
            callback.invoke(FingerprintHelper.defaultInstance.hash(text.toString()));
        });
    }
}
