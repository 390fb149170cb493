/*
 * Checks that MainActivity's connectivity receiver is registered while the activity lives, shows
 * the offline snackbar only when a broadcast finds no active network, and is unregistered once the
 * activity is destroyed.
 */
package listener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.caldatix.activity.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest extends AppRun {

    @Test
    public void noInternetWhenTheNetworkGoes() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(registered(app));
        // With the default network still up, the broadcast shows nothing.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(snackbar());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("No Internet Connection", snackbar());
        controller.destroy();
        assertFalse(registered(app));
    }

    private boolean registered(Application app) {
        // Matches by identity against the activity's own receiver field, among the receivers that
        // Robolectric records for the application.
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == activity.connectivityReceiver);
    }
}
