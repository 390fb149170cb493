/*
 * Reads and writes string values in the app's default SharedPreferences. DeviceInfo and
 * FpInfoCallback use it to cache device identifiers.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsStore {

    public SharedPreferences prefs = null;

    public PrefsStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final String readString(String key) {
        // Returns null when the key has never been written.
        return prefs.getString(key, null);
    }

    public final void writeString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is saved. Some callers run it off
        // the main thread, from the AsyncTask and the fingerprint callback.
        editor.commit();
    }
}
