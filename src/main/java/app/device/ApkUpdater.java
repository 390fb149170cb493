/*
 * Checks on a background thread whether the app's server offers a newer version and, if so,
 * downloads the APK and asks the system to install it. The path is fixed: the base url from
 * AppUrlFetcher, then the version file, a compare with the installed version code, the APK
 * download, a file in the cache, a content uri for it, and an ACTION_VIEW intent started on the UI
 * thread. A null download or any thrown exception ends the attempt with nothing installed.
 */
package app.device;

import android.content.Intent;
import android.net.Uri;

import com.caldatix.activity.MainActivity;
import com.caldatix.misc.GenericFileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Installs a newer APK when the app's server offers one: <base>/apk/version holds its version
 * code, <base>/apk/app.apk the file.
 */
public final class ApkUpdater {
    public static ApkUpdater instance;

    public void checkForUpdate(final MainActivity activity) {
        // The network and file work stays off the calling thread, and the activity has to stay
        // usable until the intent is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUrlFetcher fetcher = AppUrlFetcher.getInstance();
                    String base = fetcher.getBaseUrl(activity);
                    byte[] version = fetcher.downloadBytes(base + "/apk/version");
                    if (version == null) {
                        return;
                    }
                    int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // The server text is trimmed and parsed as a long: "13\n" against an installed
                    // 12 goes on to download, while "12" or "11" stops here; text that is not a
                    // number throws and is caught below.
                    if (Long.parseLong(new String(version, "UTF-8").trim()) <= installed) {
                        return;
                    }
                    byte[] apk = fetcher.downloadBytes(base + "/apk/app.apk");
                    if (apk == null) {
                        return;
                    }
                    // Always the same name in the cache, so each download overwrites the last.
                    File file = new File(activity.getCacheDir(), "app.apk");
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(apk);
                    out.close();
                    // A content uri with the read grant below lets the installer read a file that
                    // sits in the app's private cache.
                    Uri uri = GenericFileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Switches to the UI thread to start the installer activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
