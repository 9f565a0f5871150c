/*
 * Robolectric tests that drive the home screen as a user would: card taps with and without the
 * media-image permission, the pro and settings buttons, the double-back exit, and the material
 * list loaded from a local server, cached and read again on the next start. Two pieces of shared
 * state cross tests: the system property material.url, which the server tests point at their own
 * server, and ToonApplication.subscribeUserStateLive. Both are reset around every test. Permission
 * answers go back to the activity through receiveResult, carrying the same extras the platform's
 * permission prompt returns.
 */
package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrelor.photo.editor.face.billing.ToonBillingActivity;
import com.syrelor.photo.editor.face.material.MaterialCache;
import com.syrelor.photo.editor.face.material.MaterialManager;
import com.syrelor.photo.editor.face.material.OnlineMaterial;
import com.syrelor.photo.editor.face.material.beans.ToonBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import stubserver.MaterialServer;

/** The home screen's jobs, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Extra keys of the platform's permission-request intent; answerPermissionPrompt reads the
     * asked names and writes the answers under these keys, so the activity's result handling sees
     * a real system reply.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Read when the test instance is built, before any test changes the property, so restoreUrl
     * can put the build's value back.
     */
    private final String defaultUrl = System.getProperty("material.url");

    @Before
    public void newProcess() throws Exception {
        HomeScreen.newProcess();
        // Each test starts as a non-subscriber, which proAndSettingsButtons relies on when it
        // expects the pro button to be visible.
        ToonApplication.subscribeUserStateLive.setValue(false);
    }

    @After
    public void restoreUrl() {
        // Server tests repoint material.url, and later tests in the same JVM would otherwise fetch
        // from a stopped server.
        System.setProperty("material.url", defaultUrl);
        ToonApplication.subscribeUserStateLive.setValue(false);
    }

    private ToonHomeActivity openHome() {
        HomeScreen.onTop(RuntimeEnvironment.getApplication(), ToonHomeActivity.class);
        // setup() runs create, start and resume, so the returned activity is already showing its
        // cards.
        return Robolectric.buildActivity(ToonHomeActivity.class).setup().get();
    }

    @Test
    public void cardTapWithPermissionOpensSelectorWithStyleAndGroup() {
        // The permission is granted before the screen opens, so the tap starts the selector with
        // no prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ToonHomeActivity home = openHome();
        HomeScreen.firstCard(home).findViewById(R.id.btn_card_use).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ToonPhotoSelector.class.getName(), intent.getComponent().getClassName());
        assertEquals("Classic Toon", ((ToonBean) intent.getSerializableExtra("cartoon_bean")).getName());
        assertEquals("Cartoon", intent.getStringExtra("sItemType"));
    }

    @Test
    public void cardTapAsksPermissionAndRunsTheClickOnlyWhenGranted() {
        // No permission is granted here, so each tap on the image first starts the system prompt;
        // the selector must open only after the second, granted answer.
        ToonHomeActivity home = openHome();
        View card = HomeScreen.firstCard(home);

        card.findViewById(R.id.ai_image).performClick();
        answerPermissionPrompt(home, PackageManager.PERMISSION_DENIED);
        assertFalse(openedSelector(home));

        card.findViewById(R.id.ai_image).performClick();
        answerPermissionPrompt(home, PackageManager.PERMISSION_GRANTED);
        assertTrue(openedSelector(home));
    }

    /** The user answers the system's permission prompt, which reports back as the platform does. */
    private static void answerPermissionPrompt(ToonHomeActivity home, int answer) {
        // The permission prompt is the first intent started after the tap, and exactly one name,
        // READ_MEDIA_IMAGES, must be asked.
        Intent prompt = shadowOf(home).getNextStartedActivity();
        String[] asked = prompt.getStringArrayExtra(PERMISSION_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked));
        // One answer per asked name, in the same order, as the platform reports it.
        Intent result = new Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, new int[]{answer});
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, result);
    }

    /** Whether the screens started since the last look include the photo selector. */
    private static boolean openedSelector(ToonHomeActivity home) {
        boolean opened = false;
        // Drains every intent started since the last call, so the next check starts from an empty
        // queue; intents with no component, such as the permission prompt, are skipped by the null
        // test.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            opened |= i.getComponent() != null && i.getComponent().getClassName().equals(ToonPhotoSelector.class.getName());
        }
        return opened;
    }

    @Test
    public void proAndSettingsButtons() {
        ToonHomeActivity home = openHome();
        View pro = home.findViewById(R.id.home_btn_pro);
        pro.performClick();
        assertEquals(ToonBillingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_btn_settings).performClick();
        assertEquals(HomeSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.VISIBLE, pro.getVisibility());
        // setValue on the main thread notifies active observers at once, so the button is hidden
        // without idling the looper.
        ToonApplication.subscribeUserStateLive.setValue(true);
        assertEquals(View.GONE, pro.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        ToonHomeActivity home = openHome();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.cartoon_exit_app_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Moves the previous press 2.5 s into the past, outside the two-second window, so the next
        // press counts as a first press again and only the third, made at once after it, finishes
        // the activity.
        home.lastBackPressTime = System.currentTimeMillis() - 2500;
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void onlineListShowsItsIconsIsCachedAndReadOnTheNextStart() throws Exception {
        // Port 0 lets the system choose a free port; server.url() reports the one chosen.
        MaterialServer server = MaterialServer.start(0);
        System.setProperty("material.url", server.url());
        ToonHomeActivity home = openHome();
        try {
            assertTrue(HomeScreen.waitForTabs(home, 3));
            // the online cards' icons are http URLs, the .gif one animated
            assertTrue(cardIcon(home, 0) instanceof BitmapDrawable);
            assertTrue(cardIcon(home, 1) instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop();
        }
        MaterialCache cache = MaterialCache.getInstance(home);
        assertTrue(cache.hasCached());
        assertFalse(cache.hasCacheExpired(System.currentTimeMillis()));
        // The cache lasts one hour: for a cache time T, T + 3,600,001 ms is expired while the
        // current time is not.
        assertTrue(cache.hasCacheExpired(cache.getCacheTime() + 60 * 60 * 1000 + 1));

        // The next start, with the server gone, reads the cached list before the assets.
        HomeScreen.newProcess();
        assertEquals(3, MaterialManager.getInstance(home).getMaterials().size());
        assertEquals(MaterialManager.MaterialType.ONLINE, MaterialManager.getInstance(home).getMaterialType());
    }

    @Test
    public void serverStatusOtherThan200ReportsFailure() throws Exception {
        // The JDK's built-in HttpServer on loopback answers HTTP 200 with a body whose status
        // field is 500, so the failure has to come from the body's status and not from the HTTP
        // code.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"status\":500,\"msg\":\"busy\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("material.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Counted down only by onFailed; onSucceed does nothing, so a success leaves the latch at
        // 1 and the 10-second await returns false.
        CountDownLatch failed = new CountDownLatch(1);
        try {
            OnlineMaterial.getInstance().getOnlineMaterial("pkg", new OnlineMaterial.MaterialCallback() {
                @Override public void onSucceed(String data) { }
                @Override public void onFailed(Exception e) { failed.countDown(); }
            });
            assertTrue(failed.await(10, TimeUnit.SECONDS));
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void bundledCardIconsOpenFromAssets() throws Exception {
        // With material.url at its default and no server started, the first card's icon must still
        // load as a bitmap.
        assertTrue(cardIcon(openHome(), 0) instanceof BitmapDrawable);
    }

    /** Binds the first page's card at that position as the page does and waits for Glide to set its icon. */
    private static Drawable cardIcon(ToonHomeActivity home, int position) throws InterruptedException {
        // The first page of the pager is taken to be a RecyclerView; a holder is created and bound
        // by hand, so the card exists without a layout pass.
        RecyclerView page = (RecyclerView) ((android.view.ViewGroup) home.findViewById(R.id.home_view_pager)).getChildAt(0);
        RecyclerView.Adapter adapter = page.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(page, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        ImageView image = holder.itemView.findViewById(R.id.ai_image);
        // Polls up to 200 × 50 ms, about 10 s, idling the main looper each round so Glide's
        // main-thread callback can set the drawable.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        return image.getDrawable();
    }
}
