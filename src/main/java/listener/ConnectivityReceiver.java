/*
 * On each broadcast it receives, checks the network through FingerprintHelper and, when none is
 * connected, has the listener show a snackbar saying so.
 */
package listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.zenlavel.FingerprintHelper;

/**
 * Tells the user when the network goes away; registered for CONNECTIVITY_ACTION.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final ActivityEventListener listener;

    public ConnectivityReceiver(ActivityEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives while connected shows nothing.
        if (!FingerprintHelper.isNetworkConnected(context)) {
            listener.showSnackbar("No Internet Connection");
        }
    }
}
