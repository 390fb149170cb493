/*
 * Starts MainActivity through the launch intent that the package manager resolves for this
 * package. It then checks what that first start sets up: the address loaded into the WebView, the
 * start of the user agent and the three options menu items.
 */
package com.caldatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;

import io.gonative.android.rzkyq.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void launcherStartLoadsThePageWithUserAgentAndMenu() throws Exception {
        // Using the launcher's own intent shows that launching the package reaches MainActivity,
        // not just that the class can be built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        WebView webView = activity.findViewById(R.id.activity_main_webview);
        // The configured URL gets the device language appended as one more query parameter, for
        // example app_url + "&lang=en" under an English locale.
        assertEquals(activity.getString(R.string.app_url) + "&lang=" + Locale.getDefault().getLanguage(),
                shadowOf(webView).getLastLoadedUrl());
        String agent = webView.getSettings().getUserAgentString();
        // Two spaces follow Mobile, and the agent goes on with a space and the device JSON; only
        // that JSON's opening brace is checked here.
        assertTrue(agent, agent.startsWith("Mobile  " + activity.getString(R.string.userAgent) + " {"));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        assertEquals("Back", menu.findItem(R.id.action_back).getTitle().toString());
        assertEquals("Refresh", menu.findItem(R.id.action_refresh).getTitle().toString());
        assertEquals("Exit", menu.findItem(R.id.action_exit).getTitle().toString());
    }
}
