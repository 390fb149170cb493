/*
 * Drives the activity's progress indicator and recovers from failed page loads in the WebView.
 * shouldOverrideUrlLoading and shouldInterceptRequest set navigating, which onPageStarted consumes
 * to show progress, and onPageFinished hides it. A host lookup error in either onReceivedError
 * sets connectionFailed. onPageFinished then steps back in history after 500 ms, and a page start
 * with an http or https url clears the flag. Links with the market scheme are handed to another
 * app.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.caldatix.activity.MainActivity;

import app.zenlavel.FingerprintHelper;

public final class PageLoadClient extends WebViewClient {
    public boolean connectionFailed = false;
    public MainActivity activity;

    // MARK: - Central handling of activity indicator
    public boolean navigating;

    public PageLoadClient(MainActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        navigating = true;

        // A market link goes to an app that handles ACTION_VIEW. If none exists, the host and
        // query are appended to the web store path. For example, host details and query id=x load
        // the store's details page for id=x.
        if (request.getUrl().getScheme().equals("market")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(request.getUrl());
                Activity host = (Activity) view.getContext();
                host.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //Market app is not installed, open the url on google play
                view.loadUrl("http://play.google.com/store/apps/" + request.getUrl().getHost() + "?" + request.getUrl().getQuery(), null);
            }
            // Returning true keeps WebView from loading the market URL itself. Any other scheme
            // returns false and loads normally.
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
            connectionFailed = true;
        }

        if (!FingerprintHelper.isNetworkConnected(this.activity)) {
            this.activity.showSnackbar("No Internet Connection");
        }

        String errDesc = null;
        if (error.getDescription() != null) {
            errDesc = error.getDescription().toString();
        }


        // An error whose description mentions CLEARTEXT shows no error snackbar. A missing
        // description shows only the generic message.
        if (errDesc != null) {//net::ERR_CLEARTEXT_NOT_PERMITTED
            if (!errDesc.contains("CLEARTEXT")) {
                activity.showSnackbar("Error:" + errDesc + ". Connecting to server...");
            }
        } else {
            activity.showSnackbar("Connecting to server...");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.hideProgress();

        navigating = false;
        // Any url containing about:blank also counts. The back step waits 500 ms, and the flag
        // stays set when there is no history to go back to.
        if (connectionFailed || (url != null && url.contains("about:blank"))) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.canGoBack()) {
                        view.goBack();
                        connectionFailed = false;
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Progress is shown only for the first page start after a navigation has been flagged.
        if (navigating) {
            activity.showProgress();
            navigating = false;
        }

        // Only a network URL clears the failure flag.
        if (url != null && url.startsWith("http")) {
            connectionFailed = false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorCode == ERROR_HOST_LOOKUP) {
            connectionFailed = true;
        }

        if (!FingerprintHelper.isNetworkConnected(this.activity)) {
            this.activity.showSnackbar("No Internet Connection");
        }
        // Unlike the newer overload, this one shows the reconnect message on every error. It comes
        // after the offline message when there is no network.
        activity.showSnackbar("Connecting to server...");
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        navigating = true;

        // Subresource requests only set navigating. Main-frame requests also show progress at
        // once.
        if (request.isForMainFrame()) {
            this.activity.showProgress();
        }
        return super.shouldInterceptRequest(view, request);
    }
}
