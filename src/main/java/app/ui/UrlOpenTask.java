package app.ui;

import android.content.Intent;
import android.net.Uri;

import com.caldatix.activity.MainActivity;

/**
 * Opens a url outside the web view, in whatever app takes ACTION_VIEW for it.
 */
public final class UrlOpenTask implements Runnable {
    public final MainActivity activity;
    public final String url;

    public UrlOpenTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
