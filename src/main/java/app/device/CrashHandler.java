package app.device;

import com.caldatix.activity.PermissionActivity;

/**
 * The default uncaught-exception handler: shows the crash report in a dialog.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final PermissionActivity activity;

    public CrashHandler(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        new CrashDialogThread(activity, thread, error).start();
    }
}
