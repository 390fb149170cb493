package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the file behind a uri, or copies the uri's content into the cache when it has none.
 */
public final class UriUtils {

    /**
     * The path of a file: uri, or the _data column of a content: uri; null when the uri has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index != -1 && cursor.moveToFirst()) {
                        return cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Copies the uri's content into a new file in the cache, named with the extension of its
     * type when the type is known. Gives the new file's path, or null when the copy fails.
     */
    public static String copyUriToTempFile(Context context, Uri uri) {
        File file = null;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
                file = File.createTempFile("copy_", extension == null ? null : "." + extension, context.getCacheDir());
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }
}
