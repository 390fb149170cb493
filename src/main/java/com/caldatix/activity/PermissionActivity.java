/*
 * Base activity that checks runtime permissions and reports the outcome through one stored
 * PermissionCallback. checkPermissions stores the callback and swaps READ_EXTERNAL_STORAGE for
 * READ_MEDIA_IMAGES on Android 13 and later. It then either calls onGranted at once or asks the
 * system, whose answer arrives in onRequestPermissionsResult. The activity also posts snackbars on
 * the UI thread and installs a crash handler in onCreate.
 */
package com.caldatix.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.device.CrashHandler;
import app.ui.SnackbarRunnable;

public class PermissionActivity extends Activity {

    private static final int PERMISSION_REQUESTCODE = 11;
    /**
     * Only one callback is held. A second check before the first answer arrives replaces it, so
     * that answer reaches the newer callback.
     */
    public PermissionCallback permissionCallback;

    public final void checkPermissions(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;

        // Android 13 and later ask for image access instead of external storage access.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU &&
                    Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                permission = Manifest.permission.READ_MEDIA_IMAGES;
            }
            // The caller's array is rewritten in place.
            permissions[i] = permission;
        }

        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        // If any permission aren't granted yet, request all permission.
        if (!allGranted) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUESTCODE);
        } else {
            // When every permission is already held, the callback runs synchronously on the
            // calling thread and no dialog is shown.
            permissionCallback.onGranted();
        }
    }

    public final void showSnackbar(final String text) {
        this.runOnUiThread(new SnackbarRunnable(this, text));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Replaces the default uncaught exception handler for every thread in the process each
            // time such an activity is created.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Results for other request codes, or when no callback is stored, are ignored.
        if (requestCode == PERMISSION_REQUESTCODE && permissionCallback != null) {
            // Every permission asked for must be granted. An empty result, as when the request is
            // interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                // For example, results of granted then denied give false, so onDenied runs after
                // the toast.
                granted = granted && result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                permissionCallback.onGranted();
            } else {
                Toast.makeText(this, "You must give permission to use this service", Toast.LENGTH_LONG).show();
                permissionCallback.onDenied();
            }
        }
    }

    public interface PermissionCallback {
        public void onGranted();

        public void onDenied();
    }
}
