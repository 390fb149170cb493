/*
 * Runs image selection end to end. The bridge or the page's file input makes MainActivity start
 * SelectImageActivity, which asks a picker or the camera. The answer is either uploaded to a local
 * web server on port 18080 or handed to the page's file chooser callback. The helpers play each
 * side in order: start, select, answer, then uploaded or a check of the handed URIs. Test pictures
 * have known colour halves and EXIF orientations, so rotation can be checked.
 */
package com.caldatix.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import app.device.*;
import app.ui.JsBridge;

import com.caldatix.misc.DeviceIdentityTest;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StubWebServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private JsBridge bridge;
    private Uri[] handed;
    private static final int OK = Activity.RESULT_OK;

    @Before
    public void setUp() throws Exception {
        // The server stores uploads under the temporary folder, where uploaded() looks for them;
        // upload state and provider roots left by earlier tests are cleared so each test starts
        // alone.
        server = StubWebServer.start(18080, tmp.getRoot());
        AppUrlFetcher.uploadState.clear();
        UriUtilsTest.forgetProviderRoots();
    }

    @After
    public void tearDown() {
        server.stop();
        // This static flag is reset to copying on, so a change made during one test does not carry
        // into the next.
        SelectImageActivity.copyImages = true;
    }

    /** A picture, left half red and right half blue, with an EXIF orientation when given. */
    public static File image(File file, int width, int height, Bitmap.CompressFormat format, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        // An orientation of 0 adds no tag; otherwise only the tag is written into the finished
        // file, leaving the pixels as drawn so that the tag alone says how to turn them.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    private void start(String... granted) {
        // Permissions are granted before the activity is built, so its startup sees them. The
        // bridge is a new JsBridge on this activity, not the one the WebView holds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        bridge = new JsBridge(main);
    }

    /** MainActivity opens SelectImageActivity, which asks a picker or the camera. */
    private SelectImageActivity select(String type) {
        // Takes the intent MainActivity started for a result and checks its selectType: the tests
        // expect F and C from the bridge and E from the page's file input.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(type, intent.getStringExtra("selectType"));
        controller.pause();
        return Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
    }

    /** The picker or camera answers; MainActivity comes back to the front. */
    private Intent answer(SelectImageActivity select, Intent data, int result) {
        Intent asked = shadowOf(select).getNextStartedActivityForResult().intent;
        shadowOf(select).receiveResult(asked, result, data);
        assertTrue(select.isFinishing());
        controller.resume();
        return asked;
    }

    private File uploaded(String path) throws Exception {
        // The upload runs on the FileUploadThread kept in AppUrlFetcher.uploadState, so the flag
        // is still false here. The thread is joined for up to 10 s, and then the main looper is
        // idled to run what the thread posted.
        assertFalse(bridge.isFileUploaded());
        ((FileUploadThread) AppUrlFetcher.uploadState.get("FileUploadThread")).join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridge.isFileUploaded());
        return new File(tmp.getRoot(), "app/fileUpload/" + path);
    }

    private void pageChooser() {
        ValueCallback<Uri[]> callback = uris -> handed = uris;
        shadowOf(main.webView).getWebChromeClient().onShowFileChooser(main.webView, callback, null);
    }

    @Test
    public void galleryPickIsUploaded() throws Exception {
        File jpeg = image(tmp.newFile("pick.jpg"), 300, 200, Bitmap.CompressFormat.JPEG, ExifInterface.ORIENTATION_ROTATE_90);
        // The media provider answers every query with a _data column holding the picture's real
        // path, so the content URI below resolves to the file.
        DeviceIdentityTest.provider("media", new String[]{"_data"}, jpeg.getPath());
        start(CAMERA, READ_MEDIA_IMAGES);
        bridge.startFileChooser("p1", "u1", "F");
        Intent asked = answer(select("F"), new Intent().setData(Uri.parse("content://media/external/images/media/7")), OK);
        assertEquals(Intent.ACTION_PICK, ((Intent) asked.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Bitmap kept = BitmapFactory.decodeFile(uploaded("p1/u1").getPath());
        // ROTATE_90 swaps the sides: a 300x200 picture is stored as 200x300.
        assertEquals(200, kept.getWidth());
        assertEquals(300, kept.getHeight());
        // turned a quarter clockwise: the red left half is now on top
        assertTrue(Color.red(kept.getPixel(100, 10)) > 200 && Color.blue(kept.getPixel(100, 10)) < 50);
    }

    @Test
    public void cameraCaptureIsUploaded() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registering an activity for ACTION_IMAGE_CAPTURE gives the capture intent somewhere to
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        start(CAMERA, READ_MEDIA_IMAGES);
        bridge.startFileChooser("p2", "u2", "C");
        SelectImageActivity select = select("C");
        // The camera's output URI points at the app's own file provider. The test writes the JPEG
        // there itself and then answers with no data, so the result is read from that URI;
        // ROTATE_270 turns 160x120 into 120x160.
        Uri output = shadowOf(select).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("io.gonative.android.rzkyq.provider", output.getAuthority());
        File shot = image(tmp.newFile("shot.jpg"), 160, 120, Bitmap.CompressFormat.JPEG, ExifInterface.ORIENTATION_ROTATE_270);
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        answer(select, null, OK);

        Bitmap kept = BitmapFactory.decodeFile(uploaded("p2/u2").getPath());
        assertEquals(120, kept.getWidth());
        assertEquals(160, kept.getHeight());
    }

    @Test
    public void pageFileInputGetsReencodedCopy() throws Exception {
        File png = image(tmp.newFile("page.png"), 60, 40, Bitmap.CompressFormat.PNG, 0);
        start(READ_MEDIA_IMAGES);
        pageChooser();
        answer(select("E"), new Intent().setData(Uri.fromFile(png)), OK);
        File copy = new File(handed[0].getPath());
        // The handed URI is a file in the cache directory. Bytes 1 to 3 of a PNG file read "PNG",
        // so the copy stays PNG and keeps its width of 60.
        assertEquals(main.getCacheDir(), copy.getParentFile());
        byte[] bytes = Files.readAllBytes(copy.toPath());
        assertEquals("PNG", new String(bytes, 1, 3, "ISO-8859-1"));
        assertEquals(60, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void pageFileInputWithoutPathOrCancelled() throws Exception {
        start(READ_MEDIA_IMAGES);
        Uri noPath = Uri.parse("content://io.gonative.android.rzkyq.provider/cache/a.jpg");
        pageChooser();
        // A provider URI with no file path behind it is handed to the page unchanged; a cancelled
        // answer hands null.
        answer(select("E"), new Intent().setData(noPath), OK);
        assertArrayEquals(new Uri[]{noPath}, handed);
        pageChooser();
        answer(select("E"), null, Activity.RESULT_CANCELED);
        assertNull(handed);
    }

    @Test
    public void unscaledPhotoHandsThePickedUri() throws Exception {
        Uri picked = Uri.fromFile(image(tmp.newFile("raw.png"), 30, 30, Bitmap.CompressFormat.PNG, 0));
        start(READ_MEDIA_IMAGES);
        // With scaling off, the picked URI passes straight through, and no JPEG_ file is written
        // to the cache.
        bridge.setPhotoScaled(false);
        pageChooser();
        answer(select("E"), new Intent().setData(picked), OK);
        assertArrayEquals(new Uri[]{picked}, handed);
        assertEquals(0, main.getCacheDir().list((dir, name) -> name.startsWith("JPEG_")).length);
    }

    @Test
    public void deniedPermissionOpensNoChooser() {
        start();
        bridge.startFileChooser("p", "u", "F");
        // Robolectric records the permission request as a started activity, so it is taken off the
        // queue before checking that no chooser follows the denial.
        shadowOf(main).getNextStartedActivityForResult(); // the system's permission dialog
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("You must give permission to use this service", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // the page's own file input is answered with no file
        handed = new Uri[0];
        pageChooser();
        request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(handed);
    }
}
