/*
 * Builds the plain-text crash report shown by CrashDialogThread. buildReport writes a timestamp
 * header, then calls appendDeviceInfo on the shared instance to add locale, thread, app version,
 * package and Build fields. It ends with the error's stack trace. The device id comes from the
 * shared DeviceInfo instance, so it reflects whatever DeviceInfo.loadIds has filled in so far.
 */
package app.device;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.caldatix.activity.PermissionActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;

public final class CrashReportBuilder {

    public static CrashReportBuilder instance = new CrashReportBuilder();

    /**
     * Appends "Label: value" lines to the caller's builder. The Phone Model and Build lines are
     * written after the try block, so they appear even when the package lookup fails.
     */
    public void appendDeviceInfo(PermissionActivity activity, Thread thread, StringBuilder stringBuilder) {
        try {
            stringBuilder.append("Locale: ");
            stringBuilder.append(Locale.getDefault());
            stringBuilder.append('\n');
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // The Thread line is written only when a thread was passed, so a null thread just
            // leaves that line out.
            if (thread != null) {
                stringBuilder.append("Thread: ");
                stringBuilder.append(thread.getName());
                stringBuilder.append('\n');
            }
            stringBuilder.append("Version: ");
            stringBuilder.append(info.versionName);
            stringBuilder.append('\n');
            stringBuilder.append("Package: ");
            stringBuilder.append(info.packageName);
            stringBuilder.append('\n');
        } catch (Throwable tr) {
            stringBuilder.append("Could not get Version information for ");
            stringBuilder.append(activity.getPackageName());
        }
        stringBuilder.append("Phone Model ");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append('\n');
        stringBuilder.append("Device Id : ");
        // If loadIds has not stored an id yet, StringBuilder writes the text "null" here.
        stringBuilder.append(DeviceInfo.instance.deviceId);
        stringBuilder.append('\n');
        stringBuilder.append("Android Version : ");
        stringBuilder.append(Build.VERSION.RELEASE);
        stringBuilder.append('\n');
        stringBuilder.append("Board: ");
        stringBuilder.append(Build.BOARD);
        stringBuilder.append('\n');
        stringBuilder.append("Brand: ");
        stringBuilder.append(Build.BRAND);
        stringBuilder.append('\n');
        stringBuilder.append("Device: ");
        stringBuilder.append(Build.DEVICE);
        stringBuilder.append('\n');
        stringBuilder.append("Host: ");
        stringBuilder.append(Build.HOST);
        stringBuilder.append('\n');
        stringBuilder.append("ID: ");
        stringBuilder.append(Build.ID);
        stringBuilder.append('\n');
        stringBuilder.append("Model: ");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append('\n');
        stringBuilder.append("Product: ");
        stringBuilder.append(Build.PRODUCT);
        stringBuilder.append('\n');
        stringBuilder.append("Type: ");
        stringBuilder.append(Build.TYPE);
        stringBuilder.append('\n');
    }

    /**
     * Takes the builder instance as an argument instead of using the static one, so callers choose
     * which instance gathers device info. Returns null rather than a partial report when anything
     * in the try throws, for example a null error at printStackTrace.
     */
    public static String buildReport(CrashReportBuilder reportBuilder, PermissionActivity activity, Thread thread, Throwable error) {
        String report = null;
        try {
            StringBuilder builder = new StringBuilder();
            Date timestamp = new Date();
            builder.append("Error Report collected on : ");
            builder.append(timestamp.toString());
            builder.append('\n');
            builder.append('\n');
            builder.append("Informations :");
            builder.append('\n');
            reportBuilder.appendDeviceInfo(activity, thread, builder);
            builder.append('\n');
            builder.append('\n');
            builder.append('\n');
            builder.append('\n');
            builder.append("Stack:\n");
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // The trace goes through a PrintWriter over a StringWriter so it lands in a string
            // instead of on stderr. That trace includes the cause chain.
            error.printStackTrace(printWriter);
            builder.append(stringWriter.toString());
            printWriter.close();
            builder.append('\n');
            report = builder.toString();
        } catch (Throwable throwable) {
        }

        return report;
    }
}
