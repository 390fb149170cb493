/*
 * Accepts a string result from WebView and ignores it.
 */
package app.ui;

import android.webkit.ValueCallback;

public final class StringValueCallback implements ValueCallback<String> {

    @Override
    public void onReceiveValue(String value) {
    }
}
