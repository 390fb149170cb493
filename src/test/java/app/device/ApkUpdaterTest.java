/*
 * Checks the app's update on startup against a StubWebServer on port 18080, which serves
 * app/apk/version and app/apk/app.apk from a temporary folder. When the served version is newer,
 * the activity starts a VIEW intent for the APK copied into its cache and exposed through the
 * app's content provider. When the served version is equal, or the version file is missing, no
 * installer starts and no APK is left in the cache.
 */
package app.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldatix.activity.AppRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest extends AppRun {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    /**
     * Written as app.apk and later expected unchanged, byte for byte, in the cache.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 9};

    /** Starts the app against a server offering the given version code (none when null). */
    private Intent installerAfterStart(String version) throws Exception {
        File apk = new File(root.getRoot(), "app/apk");
        apk.mkdirs();
        if (version != null) {
            Files.write(new File(apk, "version").toPath(), version.getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(apk, "app.apk").toPath(), APK);
        StubWebServer server = StubWebServer.start(18080, root.getRoot());
        UriUtilsTest.forgetProviderRoots();
        try {
            start();
            // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round,
            // and stops once an activity start is queued; a null return means none came.
            for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                idle(0);
            }
            return shadowOf(activity).getNextStartedActivity();
        } finally {
            // Stopped even when start or polling throws, so the port is free for the next test.
            server.stop();
        }
    }

    @Test
    public void newerVersionIsInstalled() throws Exception {
        // The newline after 2 must not keep the version from being read as newer.
        Intent installer = installerAfterStart("2\n");
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://io.gonative.android.rzkyq.provider/cache/app.apk", installer.getDataString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(APK, Files.readAllBytes(new File(activity.getCacheDir(), "app.apk").toPath()));
    }

    @Test
    public void sameVersionIsLeft() throws Exception {
        assertNull(installerAfterStart("1"));
        assertFalse(new File(activity.getCacheDir(), "app.apk").exists());
    }

    @Test
    public void failingServerIsLeft() throws Exception {
        assertNull(installerAfterStart(null));
        assertFalse(new File(activity.getCacheDir(), "app.apk").exists());
    }
}
