package app.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.caldatix.activity.MainActivity;

/**
 * Reads the device's last known location and asks LocationManager for a new one.
 */
public final class LocationHelper {

    public static final class Coordinates {
        public final double latitude;
        public final double longitude;

        public Coordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Takes one fix and stops listening; the manager keeps the fix as its last known location.
     */
    public static class LocationCallback implements LocationListener {
        public LocationManager locationManager;

        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
        }

        // Abstract before API 30: without these bodies such a platform would fail calling them
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * The newest last known location of the enabled providers, or null when none has one.
     */
    public static Coordinates getLastKnownLocation(MainActivity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : new Coordinates(newest.getLatitude(), newest.getLongitude());
    }

    public static void requestLocation(MainActivity activity, LocationCallback callback) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        callback.locationManager = manager;
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 0, 0, callback, Looper.getMainLooper());
        }
    }
}
