package app.ui;

import android.widget.Toast;

import com.caldatix.activity.MainActivity;

import java.io.File;
import java.util.Date;

public final class CacheUpdater implements Runnable {
    public final MainActivity activity;
    public final File marker;
    public final Date lastUpdated;

    public CacheUpdater(MainActivity activity, File marker, Date lastUpdated) {
        this.activity = activity;
        this.marker = marker;
        this.lastUpdated = lastUpdated;
    }

    @Override
    public void run() {
        //NOTE: if there is any error, marker should retain old date for re-try
        try {
            // WebView calls must run on the UI thread. Clearing happens before the marker moves,
            // so a failure keeps the old date.
            this.activity.webView.clearCache(true);
            // update marker to the latest date that we've seen
            if (this.marker.exists()) {
                this.marker.setLastModified(this.lastUpdated.getTime());
            } else {
                // A new file gets the current time, not lastUpdated.
                this.marker.createNewFile();
            }
        } catch (Exception ex) {
            Toast.makeText(this.activity.getApplicationContext(), "checkCacheUpdate-inner:" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
