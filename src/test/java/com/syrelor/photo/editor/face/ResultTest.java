/*
 * Robolectric tests drive AIProcessResultActivity and ToonShareActivity through their screens, and
 * call the static share helpers ShareToApp and ShareToNoTagApp directly. setUp puts a red and a
 * blue 40x60 bitmap into the static CartoonWrap fields, so assertSame can tell which image a view
 * shows. It also resets the subscriber flag and the ad managers, and registers FileProvider with
 * its static root cache cleared. The until helper advances the paused main looper while
 * asynchronous work finishes, and reflection reads the share screen's saved path. Each test checks
 * visible views, the next started intent, toasts, or the image bytes that can be read back through
 * a content URI.
 */
package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.applovin.sdk.AppLovinStandIn;
import com.garleren.libutils.AppUtils;
import com.google.android.gms.ads.AdMobStandIn;
import com.miribex.levelad.LevelAdIdsBuild;
import com.syrelor.photo.editor.face.billing.ToonBillingActivity;
import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.share.ShareToApp;
import com.syrelor.photo.editor.face.share.ShareToNoTagApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.packages.OtherAppPackages;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    private Application app;
    private Bitmap cartoon, before;
    private ToonBean bean;

    @Before
    public void setUp() throws Exception {
        // Both images are solid colours of one size, so a size check cannot tell them apart and
        // only identity can.
        app = RuntimeEnvironment.getApplication();
        cartoon = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        cartoon.eraseColor(Color.RED);
        before = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        before.eraseColor(Color.BLUE);
        // The screens get their images from these static fields, so the fields must be set before
        // any activity is built; the later assertSame checks need these exact instances.
        CartoonWrap.cartoon = cartoon;
        CartoonWrap.cartoonBefore = before;
        bean = new ToonBean();
        bean.setName("Pixar");
        // Non-subscriber by default so that apply opens the paywall; the field is static and
        // outlives a test, which is why tearDown resets it too.
        ToonApplication.subscribeUserStateLive.setValue(false);
        AdsTest.clearManagers();
        // Without this registration, the content URIs from AppUtils.pathToUri and the share
        // helpers could not be opened by the read helper.
        Robolectric.setupContentProvider(FileProvider.class);
        clearFileProviderRoots();
    }

    @After
    public void tearDown() throws Exception {
        ToonApplication.subscribeUserStateLive.setValue(false);
        clearFileProviderRoots();
    }

    /** FileProvider caches its roots in a static map, and every test has its own folders. */
    private static void clearFileProviderRoots() throws Exception {
        // sCache is a private static field, so get(null) reads it; if the field is missing,
        // NoSuchFieldException fails the test in setUp.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    // ---- helpers ----

    /** Runs the main looper (and lets worker threads run) until the condition holds. */
    private static void until(BooleanSupplier done) {
        // The 15 second limit turns a condition that never holds into an assertion failure instead
        // of a hung test.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the main looper clock on by 100 ms, which runs posted and delayed
            // work, then sleeps 5 ms so other threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private AIProcessResultActivity result() {
        // These are the two extras that subscriberApplyGoesStraightToShare sees forwarded to
        // ToonShareActivity.
        Intent i = new Intent(app, AIProcessResultActivity.class).putExtra("cartoon_bean", bean).putExtra("sItemType", "toon");
        // setup() runs create, start and resume and makes the window visible, so views and click
        // listeners are live when this returns.
        return Robolectric.buildActivity(AIProcessResultActivity.class, i).setup().get();
    }

    private ToonShareActivity share() {
        Intent i = new Intent(app, ToonShareActivity.class).putExtra("cartoon_bean", bean).putExtra("sItemType", "toon");
        final ToonShareActivity a = Robolectric.buildActivity(ToonShareActivity.class, i).setup().get();
        // The share screen writes its image asynchronously; waiting for mShareBmpPath to be set
        // keeps callers from reading the path or file before it exists.
        until(() -> savedPath(a) != null);
        return a;
    }

    /** Asks for a reward ad again and leaves it with back before its end: the tip says so. */
    private void leaveNextAdEarly(final AIProcessResultActivity a) {
        a.findViewById(R.id.btn_watchad_apply).performClick();
        a.saveDialog.findViewById(R.id.item_watch_video).performClick();
        // The reward ad appears as its own dialog; the wait ends once the newest dialog is showing
        // and is not the paywall.
        until(() -> ShadowDialog.getLatestDialog() != a.saveDialog && ShadowDialog.getLatestDialog().isShowing());
        // Back on the ad dialog closes it before the end, so no reward is earned and the
        // controller's error tip shows ad_not_finish_tip.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.ad_not_finish_tip), a.rewardAdController.errorTipText.getText().toString());
    }

    private static String savedPath(ToonShareActivity a) {
        try {
            // mShareBmpPath is private; any reflection failure is rethrown unchecked so the test
            // fails where it is called.
            java.lang.reflect.Field f = ToonShareActivity.class.getDeclaredField("mShareBmpPath");
            f.setAccessible(true);
            return (String) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Bitmap shown(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    private static void touch(View v, int action) {
        // One event at (2,2), inside the view, with zero meta state; callers send DOWN and UP
        // separately to hold and then release.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, 2, 0));
    }

    private static void assertStarted(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so each call uses up one start,
        // and a later assertNull sees only starts made after it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    private static boolean clickText(View v, String text) {
        // Depth-first search of the view tree: the first TextView whose text equals text exactly
        // is clicked, and performClick's result is returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        // False means no view in the tree had that text.
        return false;
    }

    private static void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Registers the package with the shadow package manager so installed-app checks find it;
        // packages never installed stay absent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** Reads an image through the app's content provider, as a receiving app does. */
    private static Bitmap read(Uri uri) throws Exception {
        // left open: closing a provider's stream needs java.io opened to Robolectric
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        // decodeStream returns null for bytes it cannot decode, so callers that check for non-null
        // also check that the file is a readable image.
        return BitmapFactory.decodeStream(in);
    }

    // ---- result screen ----

    @Test
    public void resultShowsCartoonComparesAndBackConfirmOpensHome() {
        // The name label comes from the bean's name set in setUp.
        final AIProcessResultActivity a = result();
        assertEquals("Pixar", ((TextView) a.findViewById(R.id.txt_result_ai_name)).getText().toString());
        ImageView iv = a.findViewById(R.id.iv_aiprocess_result);
        // assertSame proves the view shows the CartoonWrap instance itself.
        assertSame(cartoon, shown(iv));
        View compare = a.findViewById(R.id.btn_compare);
        // While the compare button is held down the before image is shown, and on release the
        // cartoon comes back.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertSame(before, shown(iv));
        touch(compare, MotionEvent.ACTION_UP);
        assertSame(cartoon, shown(iv));

        View tips = a.findViewById(R.id.dialog_tips_view);
        // Back does not leave at once; it shows the in-layout confirm view, which cancel hides
        // again.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, tips.getVisibility());
        a.findViewById(R.id.dialog_view_btn_cancel).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        // The back-home button opens the same confirm view, and only confirm starts
        // ToonHomeActivity.
        a.findViewById(R.id.btn_back_home).performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());
        a.findViewById(R.id.dialog_view_btn_confirm).performClick();
        assertStarted(a, ToonHomeActivity.class);
    }

    // ---- apply ----

    @Test
    public void subscriberApplyGoesStraightToShare() {
        // As a subscriber, apply skips the paywall: saveDialog is never created, and the share
        // screen starts with the bean and sItemType passed on.
        ToonApplication.subscribeUserStateLive.setValue(true);
        AIProcessResultActivity a = result();
        a.findViewById(R.id.btn_watchad_apply).performClick();
        assertNull(a.saveDialog);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ToonShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pixar", ((ToonBean) next.getSerializableExtra("cartoon_bean")).getName());
        assertEquals("toon", next.getStringExtra("sItemType"));
    }

    @Test
    public void watchVideoEarnsRewardAndGoesToShare() {
        final AIProcessResultActivity a = result();
        a.findViewById(R.id.btn_watchad_apply).performClick();
        // For a non-subscriber, apply opens saveDialog, which holds the watch-video, billing and
        // close items.
        assertTrue(a.saveDialog.isShowing());
        a.saveDialog.findViewById(R.id.item_watch_video).performClick();
        assertFalse(a.saveDialog.isShowing());
        // The container stays visible while the reward ad loads.
        assertEquals(View.VISIBLE, a.findViewById(R.id.effect_watch_ad_dialog_container).getVisibility());
        // the reward ad stand-in shows a full-screen ad; its Close button means watched to the end
        until(() -> ShadowDialog.getLatestDialog() != a.saveDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        // Once the ad dialog is showing, the loading view has already been hidden.
        assertFalse(a.rewardAdController.loadingView.isShow());
        clickText(ad.getWindow().getDecorView(), "Close");
        // The start of the share screen follows the reward callback and may come on a later looper
        // pass, so peek, which does not remove the intent, is used to wait.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(a.rewardAdController.userEarned);
        assertStarted(a, ToonShareActivity.class);

        // the next ad, left with back before its end, earns nothing though the first one did
        leaveNextAdEarly(a);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void failedRewardAdShowsTipAndStays() {
        // Every ad id in the reward level list is set to NO_FILL in both ad SDK classes, so no id
        // can return an ad for this placement.
        for (LevelAdIdsBuild.IdsInfo id : LevelAdIdsBuild.creatLevelAdisBuild(app, AdConfig.getAiProcessRewardFirebasePart()).getIdlist()) {
            AdMobStandIn.setOutcome(id.getId(), AdMobStandIn.Outcome.NO_FILL);
            AppLovinStandIn.setOutcome(id.getId(), AppLovinStandIn.Outcome.NO_FILL);
        }
        final AIProcessResultActivity a = result();
        a.findViewById(R.id.btn_watchad_apply).performClick();
        a.saveDialog.findViewById(R.id.item_watch_video).performClick();
        // The failure arrives asynchronously; the error tip shows ad_not_ready_tip and nothing is
        // started.
        until(() -> a.findViewById(R.id.dialog_tips_error).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.ad_not_ready_tip), a.rewardAdController.errorTipText.getText().toString());
        // One more idle lets any pending hide of the loading view run before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.rewardAdController.loadingView.isShow());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void billingResultOkGoesToShareAndCloseDismisses() {
        AIProcessResultActivity a = result();
        a.findViewById(R.id.btn_watchad_apply).performClick();
        // Close only dismisses the paywall; apply can open it again.
        a.saveDialog.findViewById(R.id.watch_dialog_close).performClick();
        assertFalse(a.saveDialog.isShowing());

        a.findViewById(R.id.btn_watchad_apply).performClick();
        a.saveDialog.findViewById(R.id.item_billing).performClick();
        // The billing item starts ToonBillingActivity for a result.
        Intent billing = shadowOf(a).getNextStartedActivity();
        assertEquals(ToonBillingActivity.class.getName(), billing.getComponent().getClassName());
        // a purchase that did not go through keeps the paywall
        shadowOf(a).receiveResult(billing, Activity.RESULT_OK, new Intent().putExtra("billing_result", false));
        // A RESULT_OK carrying billing_result false leaves the paywall open and starts nothing, so
        // the result code alone unlocks nothing.
        assertTrue(a.saveDialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.saveDialog.findViewById(R.id.item_billing).performClick();
        billing = shadowOf(a).getNextStartedActivity();
        // Only billing_result true dismisses the paywall and starts the share screen.
        shadowOf(a).receiveResult(billing, Activity.RESULT_OK, new Intent().putExtra("billing_result", true));
        assertFalse(a.saveDialog.isShowing());
        assertStarted(a, ToonShareActivity.class);
    }

    @Test
    public void watchVideoWithoutNetworkShowsTipAndNoAd() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A null active network makes watch-video stop before loading: the no-network text shows
        // in the error tip and no loading view appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        AIProcessResultActivity a = result();
        a.findViewById(R.id.btn_watchad_apply).performClick();
        a.saveDialog.findViewById(R.id.item_watch_video).performClick();
        View tip = a.findViewById(R.id.dialog_tips_error);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(app.getString(R.string.text_no_network_message),
                ((TextView) a.findViewById(R.id.txt_error_content)).getText().toString());
        assertFalse(a.rewardAdController.loadingView.isShow());
        // After 3.1 s of looper time the tip has hidden itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void backCancelsLoadingAndAdClosedBeforeRewardShowsTip() {
        final AIProcessResultActivity a = result();
        // no ad loaded yet: back while it loads drops the loading, not the screen
        a.findViewById(R.id.btn_watchad_apply).performClick();
        a.saveDialog.findViewById(R.id.item_watch_video).performClick();
        // onKeyDown returns true, so back is used up while the ad loads: the loading view is
        // dropped and the leave-confirm view stays hidden.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.rewardAdController.loadingView.isShow());
        assertEquals(View.GONE, a.findViewById(R.id.dialog_tips_view).getVisibility());

        // the ad shown on the next try, left with back before its end, earns nothing
        leaveNextAdEarly(a);
        // The error tip is still visible after the early close, and nothing has been started.
        assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_tips_error).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- share screen ----

    @Test
    public void shareSavesReadableImageAndSendsItsUriToApps() throws Exception {
        ToonShareActivity a = share();
        String path = savedPath(a);
        // The saved file sits in a folder named by the app_name string.
        assertEquals(app.getString(R.string.app_name), new java.io.File(path).getParentFile().getName());
        // pathToUri turns the path into a content URI; reading it back as another app would shows
        // the file decodes at the cartoon's 40x60.
        Uri uri = AppUtils.pathToUri(a, path);
        Bitmap saved = read(uri);
        assertNotNull(saved);
        assertEquals(40, saved.getWidth());
        assertEquals(60, saved.getHeight());
        // The preview shows the CartoonWrap bitmap itself, not the decoded file.
        assertSame(cartoon, shown((ImageView) a.findViewById(R.id.share_preview_imageview)));

        // With the package in OtherAppPackages.instagramPackage installed, btn_share_instagram
        // sends ACTION_SEND aimed at that package, with the saved URI as EXTRA_STREAM.
        install(OtherAppPackages.instagramPackage);
        a.findViewById(R.id.btn_share_instagram).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(OtherAppPackages.instagramPackage, send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // btn_share_facebook's target package is not installed in this test, so nothing starts and
        // warning_no_installed is toasted.
        a.findViewById(R.id.btn_share_facebook).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.warning_no_installed), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_share_more).performClick();
        send = shadowOf(a).getNextStartedActivity();
        // btn_share_more sets no package, so the system picks the receiver, but it sends the same
        // URI.
        assertNull(send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareZoomOpensAndBackClosesItBeforeLeaving() {
        ToonShareActivity a = share();
        View zoom = a.findViewById(R.id.iv_share_zoom);
        View mask = a.findViewById(R.id.share_mask_view);
        // Tapping the preview shows the zoomed image and the mask, with an animation set on the
        // zoom view.
        a.findViewById(R.id.share_preview_imageview).performClick();
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertNotNull(zoom.getAnimation());
        assertSame(cartoon, shown((ImageView) zoom));

        // The first back only closes the zoom (zoom INVISIBLE, mask GONE) and keeps the screen;
        // the second back finishes it.
        a.onBackPressed();
        assertEquals(View.INVISIBLE, zoom.getVisibility());
        assertEquals(View.GONE, mask.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareHomeButtonReturnsHomeClearingTheFlow() {
        ToonShareActivity a = share();
        // Waits until a native ad view has been added, so the home button is tested with the ad in
        // place.
        until(() -> ((ViewGroup) a.findViewById(R.id.ly_nativead_container)).getChildCount() > 0);
        a.findViewById(R.id.btn_back_home).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(ToonHomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP reuses a running ToonHomeActivity and drops the screens above
        // it; the intent also carries shared=true, and the share screen sets result code 1.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertTrue(home.getBooleanExtra("shared", false));
        assertEquals(1, shadowOf(a).getResultCode());
    }

    // ---- the other share helpers ----

    @Test
    public void shareImageWritesCacheFileAndSharesItsUri() throws Exception {
        // A bare Activity host is enough to use the static share helpers.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ShareToNoTagApp.shareImage(a, cartoon);
        // shareImage writes its file asynchronously, so the test waits with peek before taking the
        // intent.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity();
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The bitmap is written to the cache dir as the package name plus .jpg, and
        // ShareToApp.sharedImagePath holds that path.
        assertEquals(new java.io.File(app.getCacheDir(), app.getPackageName() + ".jpg").getAbsolutePath(), ShareToApp.sharedImagePath);
        assertEquals(40, read(uri).getWidth());
        assertEquals("share", send.getStringExtra(Intent.EXTRA_TITLE));

        install("com.example.chat");
        // shareText returns true and starts a text/plain send only when the target package is
        // installed; for a missing package it returns false and starts nothing.
        assertTrue(ShareToApp.shareText(a, "com.example.chat", "t", "hello"));
        send = shadowOf(a).getNextStartedActivity();
        assertEquals("text/plain", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(ShareToApp.shareText(a, "com.example.absent", "t", "hello"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noImageYetToasts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A null URI means there is no image yet: shareImageFromUri toasts warning_no_image and
        // starts nothing.
        ShareToNoTagApp.shareImageFromUri(a, null);
        assertEquals(app.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
