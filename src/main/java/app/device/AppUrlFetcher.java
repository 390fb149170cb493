package app.device;

import android.content.Context;

import io.gonative.android.rzkyq.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Holds one shared instance, created lazily, and the state of the photo upload in a map.
 */
public final class AppUrlFetcher {
    /**
     * The upload's ids and selected file (PARAM_*), the page's pending file callback
     * (FILE_UPLOAD_MSG), and the current FileUploadThread under its simple class name, so a newer
     * upload replaces the older entry.
     */
    public static HashMap uploadState = new HashMap<>();
    public static AppUrlFetcher instance = null;

    public static AppUrlFetcher getInstance() {
        if (instance == null) {
            instance = new AppUrlFetcher();
        }
        return instance;
    }

    public String getBaseUrl(Context context) {
        String appUrl = context.getResources().getString(R.string.app_url);
        // Keep the scheme, the host and the first path segment
        int beginIndex = appUrl.indexOf("://") + 3;
        int endIndex = appUrl.indexOf("/", beginIndex);
        if (endIndex == -1) {
            endIndex = appUrl.indexOf("?", beginIndex);
        } else {
            beginIndex = endIndex + 1;
            endIndex = appUrl.indexOf("/", beginIndex);
        }
        if (endIndex == -1) {
            beginIndex = endIndex + 1;
            endIndex = appUrl.indexOf("?", beginIndex);
        }
        return appUrl.substring(0, (endIndex == -1 ? appUrl.length() : endIndex));
    }

    /**
     * Returns the whole response body, or null on any failure; errors are swallowed, not reported.
     */
    public byte[] downloadBytes(String url) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream;

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int bufferLength;
                while ((bufferLength = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bufferLength);
                }
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            }
        }
        catch (Exception e) {

        }
        finally {
            try {
                inputStream.close();
            }
            catch (Exception e) {
            }
        }

        return null;
    }
}
