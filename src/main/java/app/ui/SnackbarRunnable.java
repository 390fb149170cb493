/*
 * Shows a snackbar with the given message on the MainActivity view mnLayout, and is posted to the
 * UI thread by PermissionActivity.showSnackbar. The only constructor sets duration to null and
 * gravity to bottom. So the snackbar uses LENGTH_LONG at the default position.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.caldatix.activity.MainActivity;
import com.caldatix.activity.PermissionActivity;
import com.google.android.material.snackbar.Snackbar;

import io.gonative.android.rzkyq.R;

public final class SnackbarRunnable implements Runnable {
    public final PermissionActivity activity;
    public final Integer duration;
    public final String message;
    public final int gravity;

    public SnackbarRunnable(final PermissionActivity activity, final String message) {
        this.activity = activity;
        this.duration = null;
        this.message = message;
        this.gravity = Gravity.BOTTOM;
    }

    public final void run() {
        try {
            // Other PermissionActivity subclasses get no snackbar. The field has the base type so
            // that showSnackbar can pass itself.
            if (!(this.activity instanceof MainActivity)) {
                return;
            }
            MainActivity mainActivity = (MainActivity) activity;

            View mainLayout = mainActivity.findViewById(R.id.mnLayout);
            // Without that view, nothing is shown and no error is raised.
            if (mainLayout != null) {
                Integer length = duration;
                if (length == null) {
                    length = Snackbar.LENGTH_LONG;
                }

                Snackbar snackbar = Snackbar.make(mainLayout, message, length).setAction("Action", null);
                // A gravity other than bottom is written into whichever of the three layout
                // parameter types the view has. Any other type keeps its position.
                if (gravity != Gravity.BOTTOM) {
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    if (params instanceof CoordinatorLayout.LayoutParams) {
                        ((CoordinatorLayout.LayoutParams) params).gravity = gravity;
                    } else if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).gravity = gravity;
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) params).gravity = gravity;
                        snackbarView.setLayoutParams(params);
                    }
                }
                snackbar.show();
            }
        } catch (Throwable th) {
            // Throwable is caught so that a failure to show the message never escapes run on the
            // UI thread.
            th.printStackTrace();
        }
    }
}
