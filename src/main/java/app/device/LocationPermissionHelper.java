/*
 * Gets a device location for MainActivity once both location permissions are held. When they are
 * missing, it asks the activity to request them and, on grant, waits 60000 ms (one minute) before
 * trying. requestLocation first uses the last known fix and asks LocationHelper for an update only
 * when there is none.
 */
package app.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.caldatix.activity.MainActivity;
import com.caldatix.activity.PermissionActivity;

public final class LocationPermissionHelper {
    public MainActivity activity;
    public LocationHelper.Coordinates coordinates;

    public LocationPermissionHelper(MainActivity activity) {
        this.activity = activity;
        checkPermissions(activity);
    }

    public void checkPermissions(MainActivity activity) {
        // Both the coarse and the fine permission must be granted. If either one is missing, both
        // are requested again through the activity.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.requestLocation();
        } else {
            PermissionActivity.PermissionCallback callback = new PermissionActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    // The Handler is bound to the Looper of the thread that calls onGranted, so
                    // the delayed request runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestLocation();
                        }
                    }, 60000);
                }

                @Override
                public void onDenied() {
                }
            };
            activity.checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, callback);
        }
    }

    public void requestLocation() {
        try {
            // Nothing is requested while the activity is paused, and nothing reschedules the call,
            // so a paused activity gets no location from this call.
            if (activity.paused) {
                return;
            }
            // A null result triggers a fresh location request. The callback passed there overrides
            // nothing, so it keeps the interface's default behaviour.
            coordinates = LocationHelper.getLastKnownLocation(this.activity);
            if (coordinates == null) {
                LocationHelper.LocationCallback callback = new LocationHelper.LocationCallback() {
                };
                LocationHelper.requestLocation(this.activity, callback);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
