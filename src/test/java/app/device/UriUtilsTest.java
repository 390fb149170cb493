/*
 * Tests UriUtils path lookup and copying. A file URI gives its path directly. A FileProvider
 * content URI gives no path but can be copied into the cache folder under a new .jpg name. A
 * missing file gives no copy and leaves the cache folder unchanged.
 */
package app.device;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the roots it found in an earlier test's cache folder; each test forgets them first. */
    public static void forgetProviderRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void fileUriGivesItsPath() {
        assertEquals("/data/x/pic.jpg", UriUtils.getPath(app, Uri.parse("file:///data/x/pic.jpg")));
    }

    @Test
    public void contentUriWithoutPathIsCopiedIntoTheCache() throws Exception {
        forgetProviderRoots();
        File shared = new File(app.getCacheDir(), "shared.jpg");
        Files.write(shared.toPath(), new byte[]{1, 2, 3, 4});
        // The authority is the package name plus .provider, so the app's manifest needs a provider
        // declared under that name for getUriForFile to succeed.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", shared);
        assertNull(UriUtils.getPath(app, uri));
        File copy = new File(UriUtils.copyUriToTempFile(app, uri));
        // The copy must be a new file, not the shared one it was read from.
        assertNotEquals(shared, copy);
        assertEquals(app.getCacheDir(), copy.getParentFile());
        assertTrue(copy.getName().endsWith(".jpg"));
        // The four bytes written earlier must come through unchanged.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void missingFileGivesNoCopy() {
        String[] before = app.getCacheDir().list();
        assertNull(UriUtils.copyUriToTempFile(app, Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
        // Comparing the listings before and after shows that no temp file was left behind.
        assertArrayEquals(before, app.getCacheDir().list());
    }
}
