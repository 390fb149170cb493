/*
 * Connects page requests in the WebView to Android. JavaScript alerts become toasts, media
 * permission requests go through the activity's checkPermissions, and file choosers open
 * SelectImageActivity with request code 1. For a file chooser, the page's filePathCallback is
 * stored in AppUrlFetcher.uploadState under FILE_UPLOAD_MSG before that activity starts.
 */
package com.caldatix.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import app.device.AppUrlFetcher;

public final class WebChromeClientImpl extends WebChromeClient {
    public MainActivity activity;

    public WebChromeClientImpl(MainActivity activity) {
        this.activity = activity;
    }

    /* JAVASCRIPT ALERT */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The alert is confirmed at once, so the script continues without waiting for the user.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        result.confirm();
        return true;
    }

    /* JAVASCRIPT CONSOLE */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // All three Android permissions must be held before the page's request is granted. Every
        // resource the page asked for is then granted; otherwise the request is denied.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
        activity.checkPermissions(permissions, new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // onGranted may run directly inside checkPermissions or later from the permission
                // result. Either way, the grant is posted to the UI thread.
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        try {
                            request.grant(request.getResources());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                // The deny runs on whichever thread delivers the denial, without being posted.
                request.deny();
            }
        });
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
        // Shown whenever the page withdraws a request, whatever the reason.
        activity.showSnackbar("Permission denied");
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        // On Android 13 and later, checkPermissions turns this into READ_MEDIA_IMAGES.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.checkPermissions(permissions, new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    final Intent i = new Intent(activity, SelectImageActivity.class);
                    // The page's callback is kept under FILE_UPLOAD_MSG while the chooser runs
                    // with request code 1, and selectType "E" is passed to it.
                    AppUrlFetcher.uploadState.put("FILE_UPLOAD_MSG", filePathCallback);// Save the response somewhere
                    i.putExtra("selectType", "E");
                    activity.startActivityForResult(i, 1);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
                filePathCallback.onReceiveValue(null);
            }
        });

        // Returning true tells WebView that the app owns filePathCallback; a denied permission
        // answers it with no file.
        return true;
    }
}
