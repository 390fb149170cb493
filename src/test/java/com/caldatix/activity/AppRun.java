package com.caldatix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.ui.JsBridge;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the launcher does and reads what it shows; the app shell tests extend it. */
public abstract class AppRun {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(100);
        return activity;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The bridge the page reaches as "Android". */
    protected JsBridge bridge() {
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    /** The text of the snackbar on screen, or null. */
    protected String snackbar() {
        idle(1000);
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
