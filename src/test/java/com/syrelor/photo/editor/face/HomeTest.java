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
import com.syrelor.photo.editor.face.material.beans.ToonBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.MaterialServer;

/** The home screen's jobs, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private final String defaultUrl = System.getProperty("material.url");

    @Before
    public void newProcess() throws Exception {
        HomeScreen.newProcess();
        ToonApplication.subscribeUserStateLive.setValue(false);
    }

    @After
    public void restoreUrl() {
        System.setProperty("material.url", defaultUrl);
        ToonApplication.subscribeUserStateLive.setValue(false);
    }

    private ToonHomeActivity openHome() {
        HomeScreen.onTop(RuntimeEnvironment.getApplication(), ToonHomeActivity.class);
        return Robolectric.buildActivity(ToonHomeActivity.class).setup().get();
    }

    @Test
    public void cardTapWithPermissionOpensSelectorWithStyleAndGroup() {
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
        Intent prompt = shadowOf(home).getNextStartedActivity();
        String[] asked = prompt.getStringArrayExtra(PERMISSION_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked));
        Intent result = new Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, new int[]{answer});
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, result);
    }

    /** Whether the screens started since the last look include the photo selector. */
    private static boolean openedSelector(ToonHomeActivity home) {
        boolean opened = false;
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
        ToonApplication.subscribeUserStateLive.setValue(true);
        assertEquals(View.GONE, pro.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        ToonHomeActivity home = openHome();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.cartoon_exit_app_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.lastBackPressTime = System.currentTimeMillis() - 2500;
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void onlineListIsCachedAndReadOnTheNextStart() throws Exception {
        MaterialServer server = MaterialServer.start(0);
        System.setProperty("material.url", server.url());
        ToonHomeActivity home = openHome();
        try {
            assertTrue(HomeScreen.waitForTabs(home, 3));
        } finally {
            server.stop();
        }
        MaterialCache cache = MaterialCache.getInstance(home);
        assertTrue(cache.hasCached());
        assertFalse(cache.hasCacheExpired(System.currentTimeMillis()));
        assertTrue(cache.hasCacheExpired(cache.getCacheTime() + 60 * 60 * 1000 + 1));

        // The next start, with the server gone, reads the cached list before the assets.
        HomeScreen.newProcess();
        assertEquals(3, MaterialManager.getInstance(home).getMaterials().size());
        assertEquals(MaterialManager.MaterialType.ONLINE, MaterialManager.getInstance(home).getMaterialType());
    }

    @Test
    public void neverWrittenCacheCountsAsExpired() {
        MaterialCache cache = MaterialCache.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(cache.hasCached());
        assertTrue(cache.hasCacheExpired(System.currentTimeMillis()));
        assertEquals(2, MaterialManager.getInstance(RuntimeEnvironment.getApplication()).getMaterials().size());
        assertEquals(MaterialManager.MaterialType.LOCAL, MaterialManager.getInstance(RuntimeEnvironment.getApplication()).getMaterialType());
    }

    @Test
    public void cardIconsLoadFromAssetsAndHttpWithGifsAnimated() throws Exception {
        ToonHomeActivity home = openHome();
        ImageView assetIcon = HomeScreen.firstCard(home).findViewById(R.id.ai_image);
        assertTrue(assetIcon.getDrawable() instanceof BitmapDrawable);

        MaterialServer server = MaterialServer.start(0);
        try {
            String base = server.url().replace("/getGroupAI", "/icons/");
            assertTrue(iconOf(home, base + "cartoon_classic.png") instanceof BitmapDrawable);
            assertTrue(iconOf(home, base + "cartoon_anime.gif") instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
        } finally {
            server.stop();
        }
    }

    /** Binds one card with that icon in a page of the home screen and waits for Glide to set it. */
    private static Drawable iconOf(ToonHomeActivity home, String icon) throws InterruptedException {
        ToonBean bean = new ToonBean();
        bean.setName("Web");
        bean.setIcon(icon);
        bean.setIcon_w(300);
        bean.setIcon_h(400);
        RecyclerView page = (RecyclerView) ((android.view.ViewGroup) home.findViewById(R.id.home_view_pager)).getChildAt(0);
        ToonListAdapter adapter = new ToonListAdapter(home, Collections.singletonList(bean));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(page, 0);
        adapter.bindViewHolder(holder, 0);
        ImageView image = holder.itemView.findViewById(R.id.ai_image);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        return image.getDrawable();
    }
}
