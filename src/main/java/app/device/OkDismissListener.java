/*
 * Dismisses the clicked dialog; it is the crash dialog's negative button, labelled "Okay".
 */
package app.device;

import android.content.DialogInterface;

public final class OkDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
