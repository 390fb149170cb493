/*
 * Tests FileUploadThread. readImageBytes turns images by their EXIF orientation, scales large ones
 * down and re-encodes them by file type, and uploadFile posts one multipart part to a local HTTP
 * server on port 18080. Test images come from PhotoUploadTest.image. start() builds MainActivity
 * and runs its main looper so the web view and progress bar exist. The failure cases check that
 * the progress bar stays hidden and a snackbar reports the failure. They also check that
 * startFileUpload leaves the thread unstarted for an empty or missing file.
 */
package app.device;

import static com.caldatix.activity.PhotoUploadTest.image;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldatix.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.*;
import java.nio.file.*;
import java.time.Duration;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUploadThreadTest {
    /**
     * Gives each test its own files, which are deleted after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper within 100 ms of fake time, so posted startup
        // work finishes before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void readImageBytesTurnsByTheExifTag() throws Exception {
        // An 80x40 JPEG tagged ROTATE_180; a half-turn keeps the width and height, so only the
        // pixel colours show that the turn happened.
        File jpeg = image(tmp.newFile(), 80, 40, Bitmap.CompressFormat.JPEG, ExifInterface.ORIENTATION_ROTATE_180);
        Bitmap out = decode(new FileUploadThread().readImageBytes(Uri.fromFile(jpeg)));
        assertEquals(80, out.getWidth());
        assertEquals(40, out.getHeight());
        // the red left half is now on the right
        assertTrue(Color.red(out.getPixel(70, 20)) > 200 && Color.red(out.getPixel(10, 20)) < 50);
    }

    @Test
    public void readImageBytesScalesUnderTheLimitAndKeepsPng() throws Exception {
        // A 2500x1300 PNG is expected back as 625x325, a factor of 4 on each side that keeps the
        // ratio.
        File png = image(tmp.newFile("big.png"), 2500, 1300, Bitmap.CompressFormat.PNG, 0);
        byte[] bytes = new FileUploadThread().readImageBytes(Uri.fromFile(png));
        // Bytes 1 to 3 of a PNG file are the ASCII letters PNG, so this shows the output stayed
        // PNG.
        assertEquals("PNG", new String(bytes, 1, 3, "ISO-8859-1"));
        assertEquals(625, decode(bytes).getWidth());
        assertEquals(325, decode(bytes).getHeight());

        File unknown = tmp.newFile("big.dat");
        Files.copy(png.toPath(), unknown.toPath(), StandardCopyOption.REPLACE_EXISTING);
        bytes = new FileUploadThread().readImageBytes(Uri.fromFile(unknown));
        // The same PNG content under a .dat name comes back starting with 0xFFD8, the JPEG
        // start-of-image marker, so an unknown extension is encoded as JPEG.
        assertEquals(0xFFD8, ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }

    @Test
    public void uploadSendsOneMultipartPart() throws Exception {
        String[] seen = new String[3];
        // Listens only on the loopback address; the seen array lets the handler pass the path,
        // content type and body back to the test.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0);
        http.createContext("/app/fileUpload/", exchange -> {
            seen[0] = exchange.getRequestURI().getPath();
            seen[1] = exchange.getRequestHeaders().getFirst("Content-Type");
            seen[2] = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
            // A length of -1 sends the 200 reply with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        Uri png = Uri.fromFile(image(tmp.newFile("shot.png"), 20, 10, Bitmap.CompressFormat.PNG, 0));
        try {
            MainActivity activity = start();
            // uploadFile runs on the test thread, so the request has been handled when it returns
            // and seen can be checked.
            new FileUploadThread(activity.webView, "t", png, "f1", "n1", activity).uploadFile(png, "f1", "n1");
        } finally {
            http.stop(0);
        }
        assertEquals("/app/fileUpload/f1/n1", seen[0]);
        assertEquals("multipart/form-data;boundary=*****", seen[1]);
        // The body must be exactly one part named uploaded_file with the file's name. It holds the
        // readImageBytes output, not the raw file, and ends with the closing boundary.
        assertEquals("--*****\r\nContent-Disposition: form-data; name=\"uploaded_file\";filename=\"shot.png\"\r\n\r\n"
                + new String(new FileUploadThread().readImageBytes(png), "ISO-8859-1") + "\r\n--*****--\r\n", seen[2]);
    }

    @Test
    public void failedUploadIsNotShownAsDone() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0);
        http.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Every path gets status 500; the request body is read first so the client can finish
            // sending it.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        http.start();
        Uri png = Uri.fromFile(image(tmp.newFile("shot.png"), 20, 10, Bitmap.CompressFormat.PNG, 0));
        MainActivity activity = start();
        try {
            new FileUploadThread(activity.webView, "t", png, "f1", "n1", activity).uploadFile(png, "f1", "n1");
        } finally {
            http.stop(0);
        }
        // Gives the main looper a second of fake time to run the failure handling that the upload
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // isFileUploaded stays false, and the user is told
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("File upload failed", text.getText().toString());
    }

    @Test
    public void emptyOrMissingFileIsNotUploaded() throws Exception {
        MainActivity activity = start();
        for (File file : new File[]{tmp.newFile("empty.jpg"), new File(tmp.getRoot(), "gone.jpg")}) {
            // Each file is put into uploadState under PARAM_SELECTED_FILE, and the thread
            // startFileUpload creates is read back under FileUploadThread.
            AppUrlFetcher.uploadState.put("PARAM_SELECTED_FILE", Uri.fromFile(file));
            MainActivity.startFileUpload(activity);
            FileUploadThread thread = (FileUploadThread) AppUrlFetcher.uploadState.get("FileUploadThread");
            // State NEW means the thread was created but never started, for both the zero-length
            // file and the file that does not exist.
            assertEquals(Thread.State.NEW, thread.getState());
            assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        }
    }
}
