/*
 * Builds the launcher activity named by the package manager's launch intent and runs the main
 * looper for half a second of fake time. It then prints the web view's last URL, headers and user
 * agent, the option menu titles, and the latest toast and snackbar text. Drawing the decor view
 * into a bitmap the size of the window gives the saved image.
 */
package com.caldatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import io.gonative.android.rzkyq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubWebServer;

/**
 * Starts the app as a user opening it would: the stub web server on this machine, then the
 * launcher activity of the manifest under Robolectric. Prints what the app shows and writes a PNG
 * of the window to target/app-start.png. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The stub server is started before the activity so the pages the activity asks for can be
        // served; the finally block stops it even if a step fails.
        StubWebServer server = StubWebServer.start(18080, new File("stubs/stubserver/www"));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Half a second of fake main-looper time lets posted startup work run before any state
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            WebView webView = activity.findViewById(R.id.activity_main_webview);
            ShadowWebView shadowWebView = shadowOf(webView);
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            System.out.println("Activity: " + activity.getClass().getName());
            System.out.println("Page loaded: " + shadowWebView.getLastLoadedUrl());
            System.out.println("Headers: " + shadowWebView.getLastAdditionalHttpHeaders());
            System.out.println("User agent: " + webView.getSettings().getUserAgentString());
            // No action bar builds a menu here, so a RoboMenu is filled by calling
            // onCreateOptionsMenu directly.
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("Menu item: " + menu.getItem(i).getTitle());
            }
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            // The snackbar view exists only once a snackbar has been shown, hence the null check.
            System.out.println("Snackbar: " + (snackbar == null ? null : snackbar.getText()));

            View window = activity.getWindow().getDecorView();
            // The bitmap takes the window's laid-out size, which follows the screen qualifiers set
            // on the class.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            // Creates the target folder if needed so the output stream can open.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            server.stop();
        }
    }
}
