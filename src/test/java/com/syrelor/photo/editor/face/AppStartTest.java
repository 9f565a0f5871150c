package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.AIServer;
import stubserver.MaterialServer;

/**
 * The start: the manifest's launcher through the real ToonApplication to the home screen, which
 * shows material.json, then the online list from the material stand-in. The README's start
 * command runs this, with the AI stand-in up for the rest of the app, and it prints what the home
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeWithBundledThenOnlineStyles() throws Exception {
        HomeScreen.newProcess();
        ToonHomeActivity home = launch();
        print("bundled styles", home);
        assertEquals(Arrays.asList("Cartoon", "Sketch"), HomeScreen.tabs(home));
        assertEquals(Arrays.asList(Arrays.asList("# Classic Toon", "# Pop Comic"),
                Arrays.asList("# Pencil Sketch", "# Ink Drawing")), HomeScreen.cards(home));

        // With the material server up, the next start fetches the online list and the home screen
        // shows it as it arrives.
        MaterialServer server = MaterialServer.start(0);
        AIServer ai = AIServer.start(0);
        String url = System.getProperty("material.url");
        System.setProperty("material.url", server.url());
        System.setProperty("aiimage.base.url", ai.url());
        try {
            HomeScreen.newProcess();
            home = launch();
            assertTrue(HomeScreen.waitForTabs(home, 3));
            print("online styles", home);
            assertEquals(Arrays.asList("Cartoon", "Sketch", "Holiday"), HomeScreen.tabs(home));
        } finally {
            System.setProperty("material.url", url);
            System.clearProperty("aiimage.base.url");
            server.stop();
            ai.stop();
        }
    }

    /** Starts the manifest's launcher activity and follows it to the home screen after 1.5 s. */
    private static ToonHomeActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ToonApplication);
        HomeScreen.startLifecycleProcess();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TextView privacy = splash.findViewById(R.id.hint_privacy_link_id);
        assertTrue((privacy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ToonHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        HomeScreen.onTop(app, ToonHomeActivity.class);
        return Robolectric.buildActivity(ToonHomeActivity.class, next).setup().get();
    }

    private static void print(String what, ToonHomeActivity home) {
        System.out.println("Home screen, " + what + ":");
        List<String> tabs = HomeScreen.tabs(home);
        List<List<String>> cards = HomeScreen.cards(home);
        for (int i = 0; i < tabs.size(); i++) {
            System.out.println("  tab " + tabs.get(i) + ": " + String.join(", ", cards.get(i)));
        }
    }
}
