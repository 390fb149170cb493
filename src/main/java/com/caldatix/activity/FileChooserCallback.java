/*
 * Opens SelectImageActivity once permission is granted. Before that, it stores the profile and
 * upload ids in the shared AppUrlFetcher.uploadState map. checkPermissions may call onGranted
 * directly or after the system dialog, and a denial does nothing here.
 */
package com.caldatix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.device.AppUrlFetcher;

public final class FileChooserCallback implements PermissionActivity.PermissionCallback {
    public final String selectType;
    public final String profileId;
    public final String fileUploadId;
    public final MainActivity activity;

    public FileChooserCallback(MainActivity activity, String profileId, String fileUploadId, String selectType) {
        this.activity = activity;
        this.profileId = profileId;
        this.fileUploadId = fileUploadId;
        this.selectType = selectType;
    }

    @Override
    public void onGranted() {
        // Posted to the UI thread because it hides the progress bar and starts an activity.
        activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        try {
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            // Clearing the earlier choice keeps a previous file from being read as
                            // this upload's selection.
                            AppUrlFetcher.uploadState.remove("PARAM_SELECTED_FILE");
                            AppUrlFetcher.uploadState.put("PARAM_PROFILE_ID", profileId);
                            AppUrlFetcher.uploadState.put("PARAM_FILEUPLOAD_ID", fileUploadId);

                            Intent i = new Intent(activity, SelectImageActivity.class);
                            i.putExtra("selectType", selectType);
                            // Request code 1 is also used by WebChromeClientImpl's file chooser.
                            activity.startActivityForResult(i, 1);
                        } catch (Exception ex) {
                            Toast.makeText(activity.getApplicationContext(), "startFileChooser:" + ex.getMessage(), Toast.LENGTH_LONG).show();

                            ex.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public void onDenied() {
    }
}
