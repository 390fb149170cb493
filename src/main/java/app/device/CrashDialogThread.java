/*
 * Shows an uncaught-exception report in an alert dialog from a thread of its own. The run method
 * prepares a Looper for this thread, gets the report text from CrashReportBuilder.buildReport, and
 * attaches a dismiss listener to both buttons. It then loops so the dialog's events are handled on
 * this thread.
 */
package app.device;

import android.app.AlertDialog;
import android.os.Looper;

import com.caldatix.activity.PermissionActivity;

public final class CrashDialogThread extends Thread {

    public final CrashReportBuilder reportBuilder = CrashReportBuilder.instance;
    public final PermissionActivity activity;
    public final Thread thread;
    public final Throwable error;

    public CrashDialogThread(PermissionActivity activity, Thread thread, Throwable error) {
        this.activity = activity;
        this.thread = thread;
        this.error = error;
    }

    public void run() {
        try {
            // The dialog needs a Looper on the calling thread, so prepare must come before the
            // builder is used. Looper.loop then blocks and dispatches the dialog's messages.
            Looper.prepare();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Uncaught Exception");
            String errorDescription = CrashReportBuilder.buildReport(reportBuilder, activity, thread, error);
            builder.setMessage(errorDescription);
            builder.setNegativeButton("Okay", new OkDismissListener());
            builder.setPositiveButton("Cancel", new CancelDismissListener());
            AlertDialog dialog = builder.create();
            dialog.show();
            Looper.loop();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
