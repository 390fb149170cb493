/*
 * Uploads a photo to the app's server from a background thread. The constructor, run on the
 * caller's thread, registers this thread in AppUrlFetcher.uploadState and shows progress for a
 * non-empty file. run then calls uploadFile. uploadFile gets the image bytes from readImageBytes,
 * which rotates the image by its EXIF tag and downsamples large images. It posts them as one
 * multipart part and sets the activity's progress bar and snackbar according to the HTTP result.
 */
package app.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.caldatix.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileUploadThread extends Thread {

    public static FileUploadThread instance;
    /**
     * The file size in bytes at construction time. It is used only to decide whether progress is
     * shown.
     */
    public long fileLength = 0;
    public WebView webView;
    public Uri fileUri;
    public String appUrl;
    public String folder;
    public String fileName;
    public MainActivity activity;

    public FileUploadThread() {
    }

    public FileUploadThread(WebView webView, String appUrl, Uri fileUri, String folder, String fileName, MainActivity activity) {
        this.webView = webView;
        this.fileUri = fileUri;
        this.folder = folder;
        this.fileName = fileName;
        this.activity = activity;
        this.appUrl = appUrl;
        // The key is the class's simple name, so each new upload replaces the previous thread in
        // the shared map.
        AppUrlFetcher.uploadState.put(FileUploadThread.class.getSimpleName(), this);
        File file = new File(fileUri.getPath());
        if (file.exists()) {
            fileLength = file.length();
            // Progress appears only for an existing, non-empty file. A missing or empty file
            // starts without a progress bar.
            if (fileLength > 0L) {
                activity.showProgress();
            }
        }
    }

    public void run() {
        try {
            uploadFile(fileUri, folder, fileName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void uploadFile(Uri captureUri, String folder, String fileName) {
        String url = AppUrlFetcher.getInstance().getBaseUrl(webView.getContext()) + "/fileUpload/" + folder + "/" + fileName;
        File sourceFile = new File(captureUri.getPath());
        // Returns before any network work and before the finally block, so neither the progress
        // bar nor the snackbar is updated.
        if (!sourceFile.isFile()) {
            return;
        }
        DataOutputStream outputStream = null;
        HttpURLConnection connection = null;
        boolean uploaded = false;
        try {
            // The image is encoded before the connection opens, so a decode failure skips the
            // network entirely and ends in the failure branch.
            byte[] buffer = readImageBytes(captureUri);
            URL sourceUrl = new URL(url);
            connection = (HttpURLConnection) sourceUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            // The boundary given here must match the "--*****" separator and the closing
            // "--*****--" line written below, or the server cannot split the body.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            connection.setRequestProperty("uploaded_file", sourceFile.getName());
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + sourceFile.getName() + "\"\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.write(buffer);
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--*****--\r\n");
            // Reading the response code sends the request and waits for the server; a 2xx code
            // means the file arrived.
            uploaded = connection.getResponseCode() / 100 == 2;
            connection.getResponseMessage();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                // The progress is hidden first so it still happens when outputStream was never
                // opened and flush throws. GONE tells the page, through isFileUploaded, that the
                // file arrived; after a failure the bar is INVISIBLE, as before the upload.
                if (uploaded) {
                    activity.hideProgress();
                } else {
                    activity.runOnUiThread(() -> activity.progressBar.setVisibility(View.INVISIBLE));
                    activity.showSnackbar("File upload failed");
                }
                outputStream.flush();
                outputStream.close();
                connection.disconnect();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Reads the file twice: once for the bounds only, and once to decode the pixels. Throws
     * IOException when the file cannot be opened. A failed decode leaves bitmap null, and the
     * unchecked exception from using it reaches the caller's catch.
     */
    public byte[] readImageBytes(Uri captureUri) throws IOException {
        InputStream in = new FileInputStream(captureUri.getPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, o);
        in.close();
        ExifInterface exif = new ExifInterface(captureUri.getPath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int width = o.outWidth;
        int height = o.outHeight;
        int rotate = 0;
        // Only the three plain rotation tags map to an angle. Every other tag value, including
        // mirrored ones, leaves rotate at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
        }
        // A fresh stream is opened because the first one was consumed by the bounds pass and then
        // closed.
        FileInputStream stream2 = new FileInputStream(captureUri.getPath());
        Bitmap bitmap;
        if (width > 1200 || height > 1200) {
            // Downsample images larger than 1200 pixels on a side
            int MAX_DIM = 1200;
            // Scale is the larger ratio of a side to 1200. For example, 1500x800 gives 1.25, which
            // the line below turns into a sample size of 2, so the image decodes at 750x400.
            float scale = Math.max((float) width / (float) MAX_DIM, (float) height / (float) MAX_DIM);
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The decoder rounds inSampleSize down to a power of two, so the smallest power of two
            // at or above the scale is taken. For example, 4000x3000 gives 3.33, decoded at 4 as
            // 1000x750.
            o2.inSampleSize = Integer.highestOneBit((int) Math.ceil(scale) * 2 - 1);
            o2.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(stream2, null, o2);
        } else {
            bitmap = BitmapFactory.decodeStream(stream2);
        }
        stream2.close();
        // ORIENTATION_NORMAL is a positive value, so any image with an orientation tag, even an
        // unrotated one, is copied through createBitmap, with an identity matrix when no angle
        // applies. A 90 or 270 degree rotation swaps width and height.
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            if (rotate > 0) {
                matrix.postRotate(rotate);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The output format follows the file extension. Only a PNG extension keeps PNG, while
        // anything else, including an unknown extension, is re-encoded as JPEG.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(captureUri.getPath());
        String mimeType = null;
        if (fileExtension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        if (mimeType == null) {
            mimeType = "image/jpg";
        }
        Bitmap.CompressFormat format = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (mimeType.equals("image/png")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }
        // Quality 100 gives the least JPEG compression. PNG is lossless, so the quality value does
        // not affect it.
        bitmap.compress(format, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();

        return bytes;
    }
}
