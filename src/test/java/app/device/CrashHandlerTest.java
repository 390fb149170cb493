/*
 * Checks that an exception escaping a background thread ends in an alert dialog that holds a crash
 * report. The test starts the app through AppRun's start(), lets a named worker thread throw, and
 * waits for it to end. It then polls for the latest alert dialog and checks its title and that the
 * message holds each expected report line.
 */
package app.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.caldatix.activity.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest extends AppRun {

    @Test
    public void uncaughtExceptionShowsTheReport() throws Exception {
        start();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker-1");
        worker.start();
        worker.join();
        AlertDialog dialog = null;
        // Polls up to 100 times, 50 ms apart (about five seconds), because the dialog can appear
        // after join returns; if no dialog ever appears, dialog stays null.
        for (int i = 0; i < 100 && (dialog = ShadowAlertDialog.getLatestAlertDialog()) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("Uncaught Exception", shadowOf(dialog).getTitle().toString());
        String report = shadowOf(dialog).getMessage().toString();
        for (String line : new String[] {"Locale: ", "Thread: worker-1", "Version: 1.0", "Package: io.gonative.android.rzkyq",
                "Phone Model ", "Device Id : ", "Stack:\njava.lang.IllegalStateException: boom"}) {
            // Each expected line is passed as the assertion message, so a failure names the
            // missing piece.
            assertTrue(line, report.contains(line));
        }
    }
}
