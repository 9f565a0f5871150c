/*
 * Exercises the ad managers' waterfalls under Robolectric. Each placement's id list puts an AdMob
 * entry before an AppLovin one, and tests set per-unit outcomes (FILL, NO_FILL, NO_ANSWER) on
 * AdMobStandIn and AppLovinStandIn, drive loads and shows, then assert on the recorded listener
 * events and on the unit ids each network was asked for. setUp and tearDown empty the managers'
 * static instance maps and reset both outcome holders, so no manager or outcome carries between
 * tests. Asynchronous steps are awaited with until, which idles the main looper and sleeps briefly
 * so worker threads can run.
 */
package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinStandIn;
import com.google.android.gms.ads.AdMobStandIn;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.miribex.levelad.LevelAdIdsBuild;
import com.miribex.levelad.LevelAdLocalJsonManager;
import com.miribex.levelad.LevelTestGroupUtils;
import com.miribex.levelad.bannerad.BannerAdManager;
import com.miribex.levelad.intad.InterAdManager;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.ui.rewardad.WatchAdDialog;
import com.miribex.ui.rewardad.WatchAdGifDialog;
import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.material.beans.ToonBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * RobolectricTestRunner supplies the Application, main looper, dialogs and toasts that the
 * managers and screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;
    private Activity activity;
    /**
     * Ordered record of callback names from every listener the helpers build; assertions compare
     * it as a whole list, so both order and duplicates count.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sets the shared subscription value to false before each test, so every test starts from
        // the same non-subscriber state.
        ToonApplication.subscribeUserStateLive.setValue(false);
        // Runs before the activity is built, so the test starts with empty manager maps and
        // default outcomes.
        clearManagers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clears again after the test so nothing it created or configured is seen by the next one.
        clearManagers();
    }

    /** The managers are process-wide singletons: each test starts with new ones and FILL outcomes (ResultTest too). */
    static void clearManagers() throws Exception {
        for (Class<?> c : new Class<?>[]{BannerAdManager.class, BoxNatvieAdManager.class, RewardAdManager.class, InterAdManager.class}) {
            // Each listed manager keeps its instances in a static map field named _HsInstance;
            // get(null) works only because the field is static, and a class without it makes
            // getDeclaredField throw, failing setUp.
            Field f = c.getDeclaredField("_HsInstance");
            f.setAccessible(true);
            ((Map<?, ?>) f.get(null)).clear();
        }
        // Resets both networks' outcomes and request logs; many assertions rely on requests()
        // starting empty.
        AdMobStandIn.reset();
        AppLovinStandIn.reset();
    }

    /**
     * Flattens a placement's id list into "network:id" strings in list order, so index 0 is the
     * first network tried; an unknown placement gives an empty list.
     */
    private List<String> ids(String placement) {
        List<String> ids = new ArrayList<>();
        for (LevelAdIdsBuild.IdsInfo info : LevelAdIdsBuild.creatLevelAdisBuild(app, placement).getIdlist()) {
            ids.add(info.getAdtype() + ":" + info.getId());
        }
        return ids;
    }

    /** The ad unit id of the placement's entry for a network. */
    private String unit(String placement, String network) {
        // Returns the first entry whose ad type equals the network; tests use the same id both to
        // set outcomes and to compare with requests().
        for (LevelAdIdsBuild.IdsInfo info : LevelAdIdsBuild.creatLevelAdisBuild(app, placement).getIdlist()) {
            if (network.equals(info.getAdtype())) return info.getId();
        }
        // A missing network fails the test instead of returning null, which would make setOutcome
        // or the request comparisons silently wrong.
        throw new AssertionError(placement + " has no " + network);
    }

    /** Runs the main looper (and lets the id-list worker threads run) until the condition holds. */
    private static void until(BooleanSupplier done) {
        // The 15 s limit is wall time, not looper time: each pass advances the looper clock by 100
        // ms but costs only about 5 ms of real sleep plus work, so 100 passes advance 10 s of
        // looper time in well under 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // The condition is checked before each step, so one that already holds returns without
            // idling; after the deadline the next check fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads, such as the id-list fetches, wall time to
            // post their results to the main looper before the next idle.
            sleep(5);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrows interruption unchecked so callers, including lambdas, need not declare it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Depth-first search that clicks every TextView whose text equals the string, not just the
     * first one found.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /** Closes a stand-in's full-screen ad with its Close button (watched to the end). */
    private static void close(Dialog ad) {
        // The decor view holds the dialog's whole view tree, so the search reaches the Close
        // button wherever the ad's layout puts it.
        clickText(ad.getWindow().getDecorView(), "Close");
        // Idles the main looper so callbacks posted by the click, such as earn and close, run
        // before the caller asserts on events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The full-screen ad the stand-ins show, once it is up. */
    private static Dialog fullScreenAd() {
        // A dialog that exists but is not yet showing keeps the wait going.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * loadFail appends its code, so a failure with code 0 is logged as "loadFail0".
     */
    private BannerAdManager.OnBannerAdManagerLoadListener bannerLoad() {
        return new BannerAdManager.OnBannerAdManagerLoadListener() {
            public void loadSucc() { events.add("loadSucc"); }
            public void loadFail(int value) { events.add("loadFail" + value); }
        };
    }

    /**
     * Maps each reward show callback to one event name; showFail drops its error code.
     */
    private RewardAdManager.OnRewardAdManagerShowAdListener rewardShow() {
        return new RewardAdManager.OnRewardAdManagerShowAdListener() {
            public void showSucc() { events.add("showSucc"); }
            public void showFail(int errorCode) { events.add("showFail"); }
            public void onAdTimeOut() { events.add("timeout"); }
            public void onAdColse() { events.add("close"); }
            public void onAdClick() { events.add("click"); }
            public void reloadAd() { events.add("reload"); }
            public void onAdEarn() { events.add("earn"); }
        };
    }

    /**
     * Uses the same names as rewardShow, so interstitial and reward tests assert on identical
     * strings.
     */
    private InterAdManager.OnIntAdManagerShowAdListener interShow() {
        return new InterAdManager.OnIntAdManagerShowAdListener() {
            public void showSucc() { events.add("showSucc"); }
            public void reloadAd() { events.add("reload"); }
            public void showFail(int code) { events.add("showFail"); }
            public void onAdColse() { events.add("close"); }
            public void onAdClick() { events.add("click"); }
            public void onAdTimeOut() { events.add("timeout"); }
        };
    }

    // ---- id lists ----

    @Test
    public void idListsGiveEachPlacementItsWaterfallForTheAppsAdVersion() {
        for (String placement : new String[]{AdConfig.getBannerFirebasePart(), AdConfig.getAiProcessNativeFirebasePart(),
                AdConfig.getShareNativeFirebasePart(), AdConfig.getAiProcessRewardFirebasePart()}) {
            List<String> ids = ids(placement);
            // Each of the four placements must list exactly two entries, AdMob first and AppLovin
            // second.
            assertEquals(placement, 2, ids.size());
            assertTrue(ids.get(0).startsWith("admob:"));
            assertTrue(ids.get(1).startsWith("applovin:"));
        }
        assertTrue(ids("no_such_placement").isEmpty());
        // The AdMob reward part's timeout is 5; the reward test checks it as roughly 5 s of wall
        // time.
        assertEquals(5, LevelTestGroupUtils.getOverTime(app, "admob_reward"));
        // a file newer than the app's ad version is of a form the app does not know
        LevelAdLocalJsonManager.getInstance().setApp_ad_version(4);
        // With the app's ad version set to 4, the banner list comes back empty.
        assertTrue(ids(AdConfig.getBannerFirebasePart()).isEmpty());
        // Restores version 5 so later lists in this test process keep their two entries.
        LevelAdLocalJsonManager.getInstance().setApp_ad_version(5);
    }

    // ---- banner ----

    @Test
    public void bannerHandsOnToApplovinAndFollowsTheResultScreen() {
        String banner = AdConfig.getBannerFirebasePart();
        // With AdMob's banner unit at NO_FILL the load must move to AppLovin, each network seeing
        // exactly one request.
        AdMobStandIn.setOutcome(unit(banner, "admob"), AdMobStandIn.Outcome.NO_FILL);
        // AIProcessActivity preloads the banner for non-subscribers
        BannerAdManager.getInstance(banner).loadAd(activity, bannerLoad());
        until(() -> events.contains("loadSucc"));
        assertEquals(Arrays.asList(unit(banner, "admob")), AdMobStandIn.requests());
        assertEquals(Arrays.asList(unit(banner, "applovin")), AppLovinStandIn.requests());

        // Fills CartoonWrap's static bitmaps before the result screen is set up, together with the
        // bean and item type passed as extras.
        CartoonWrap.cartoon = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        CartoonWrap.cartoonBefore = CartoonWrap.cartoon;
        ToonBean bean = new ToonBean();
        bean.setName("Pixar");
        Intent i = new Intent(app, AIProcessResultActivity.class).putExtra("cartoon_bean", bean).putExtra("sItemType", "toon");
        ActivityController<AIProcessResultActivity> screen = Robolectric.buildActivity(AIProcessResultActivity.class, i).setup();
        final ViewGroup slot = screen.get().findViewById(R.id.ad_banner);
        // The preloaded banner lands in the screen's ad_banner slot as a MaxAdView that has
        // content.
        until(() -> slot.getChildCount() > 0);
        MaxAdView view = (MaxAdView) slot.getChildAt(0);
        assertTrue(view.getChildCount() > 0);
        // on screen the banner refreshes every 30 s; paused it does not
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Request counts: 1 from the preload, 2 after 31 s on screen, still 2 after 61 s paused,
        // and 3 after another 31 s once resumed.
        assertEquals(2, AppLovinStandIn.requests().size());
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, AppLovinStandIn.requests().size());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(3, AppLovinStandIn.requests().size());
        screen.pause().stop().destroy();
        // Destroying the screen leaves the banner view with no children.
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void bannerFailureOfEveryPartReachesTheCallerAndTheNextLoadStartsAgain() {
        String banner = AdConfig.getBannerFirebasePart();
        // Both units at NO_FILL: the whole waterfall fails and the caller gets loadFail with code
        // 0.
        AdMobStandIn.setOutcome(unit(banner, "admob"), AdMobStandIn.Outcome.NO_FILL);
        AppLovinStandIn.setOutcome(unit(banner, "applovin"), AppLovinStandIn.Outcome.NO_FILL);
        BannerAdManager manager = BannerAdManager.getInstance(banner);
        manager.loadAd(activity, bannerLoad());
        until(() -> events.contains("loadFail0"));
        // After the failure neither flag is left set, so a later load or show can start again.
        assertTrue(!manager.isLoading && !manager.isLoaded);

        // a show fetches the list again, and AdMob's banner, the first entry, comes within the time
        AdMobStandIn.reset();
        FrameLayout slot = new FrameLayout(activity);
        // A 4000 ms limit and a null listener; the reset cleared AdMob's NO_FILL, so its first
        // entry fills and the slot gets an AdView.
        manager.showAd(activity, 4000, slot, null);
        until(() -> slot.getChildCount() > 0);
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void bannerStartsOneLoadWhileTheListIsFetchedAndAfterAShowTimesOut() {
        String banner = AdConfig.getBannerFirebasePart();
        // NO_ANSWER: AdMob's banner request never completes, so only time limits end the wait.
        AdMobStandIn.setOutcome(unit(banner, "admob"), AdMobStandIn.Outcome.NO_ANSWER);
        BannerAdManager manager = BannerAdManager.getInstance(banner);
        // a show while the preload fetches the list; it times out while AdMob's load runs, then a load is asked again
        manager.loadAd(activity, bannerLoad());
        // The 1000 ms show starts while the preload is still fetching the list.
        manager.showAd(activity, 1000, new FrameLayout(activity), null);
        until(() -> !AdMobStandIn.requests().isEmpty());
        sleep(200); // the list fetches run on worker threads
        // Two seconds of looper time runs past the show's 1000 ms limit while AdMob is still
        // silent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        manager.loadAd(activity, bannerLoad());
        shadowOf(Looper.getMainLooper()).idle();
        // After the extra loadAd and idle, AdMob still has its single request and AppLovin none.
        assertEquals(Arrays.asList(unit(banner, "admob")), AdMobStandIn.requests());
        assertTrue(AppLovinStandIn.requests().isEmpty());
    }

    // ---- native ----

    @Test
    public void nativeBindsAdmobThenApplovinIntoTheCallersLayouts() {
        String part = AdConfig.getAiProcessNativeFirebasePart();
        // Here getInstance takes the Application; loadAd with a null listener still raises the
        // adLoaderHelper flag that the wait polls.
        BoxNatvieAdManager manager = BoxNatvieAdManager.getInstance(app, part);
        BoxNatvieAdManager.NativeAdMangerShowAdListener show = new BoxNatvieAdManager.NativeAdMangerShowAdListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdColse() { events.add("close"); }
            public void reloadAd() { events.add("reload"); }
            public void showFail(int i) { events.add("showFail"); }
            public void showSucc() { events.add("showSucc"); }
        };
        // AIProcessBeforeActivity preloads; the processing screen shows into its layout
        manager.loadAd(app, null);
        until(() -> manager.adLoaderHelper.getIsLoaded());
        FrameLayout slot = new FrameLayout(activity);
        // The loaded ad is bound into the given layout at once: the slot's child and the showSucc
        // event are checked with no idling.
        manager.showAd(activity, slot, 5000, R.layout.piclayer_native_ad_layout_admob_aicut, show);
        NativeAdView admob = (NativeAdView) slot.getChildAt(0);
        assertEquals("Test Ad: AdMob native", ((TextView) admob.findViewById(R.id.ad_headline)).getText().toString());
        assertNotNull(admob.findViewById(R.id.tip_sponser)); // only the caller's layout has it
        assertEquals(Arrays.asList("showSucc"), events);

        // nothing loaded and AdMob has no fill: the show loads, and AppLovin's ad comes within the time
        AdMobStandIn.setOutcome(unit(part, "admob"), AdMobStandIn.Outcome.NO_FILL);
        manager.showAd(activity, slot, 5000, R.layout.piclayer_native_ad_layout_admob2_aicut, show);
        // Three events: the first showSucc, then reload as this show found nothing ready, then
        // showSucc once AppLovin's native ad is bound into the second layout.
        until(() -> events.size() == 3);
        assertEquals(Arrays.asList("showSucc", "reload", "showSucc"), events);
        MaxNativeAdView max = (MaxNativeAdView) slot.getChildAt(0);
        assertEquals("Test Ad: MAX native", ((TextView) max.findViewById(R.id.ad_headline)).getText().toString());
        // The media container of the caller's layout receives children, so the ad's media is
        // placed inside it.
        assertTrue(((ViewGroup) max.findViewById(R.id.media_view_container)).getChildCount() > 0);
    }

    // ---- rewarded, with the waterfall's timeout rule ----

    @Test
    public void rewardPartThatNeverAnswersTimesOutHandsOnAndTheNextOneRewards() {
        String part = AdConfig.getAiProcessRewardFirebasePart();
        // AdMob's reward unit never answers, so only the part's timeout can move the load on.
        AdMobStandIn.setOutcome(unit(part, "admob"), AdMobStandIn.Outcome.NO_ANSWER);
        RewardAdManager manager = RewardAdManager.getInstance(part);
        manager.load(activity, new RewardAdManager.OnRewardAdManagerLoadListener() {
            public void loadSucc() { events.add("loadSucc"); }
            public void loadFail(int errorCode) { events.add("loadFail"); }
            public void AdNowLoading() { }
            public void HaveValidAd() { }
        });
        until(() -> !AdMobStandIn.requests().isEmpty());
        // Timing starts once AdMob's request is seen, so waited covers the part's timeout plus
        // AppLovin's load.
        long asked = System.currentTimeMillis();
        until(() -> !events.isEmpty());
        // the AdMob part's timeout ("admob_reward": 5 s) handed the load on to AppLovin
        long waited = System.currentTimeMillis() - asked;
        // The 4500 ms lower bound allows for asked being taken a poll or so after the request was
        // actually made; 9000 ms caps the hand-on.
        assertTrue(waited + " ms", waited >= 4500 && waited < 9000);
        assertEquals(Arrays.asList("loadSucc"), events);
        assertEquals(Arrays.asList(unit(part, "applovin")), AppLovinStandIn.requests());

        events.clear();
        // With the ad loaded, the show opens a full-screen dialog at once; closing it reports earn
        // before close.
        manager.showAd(activity, 10000, rewardShow());
        Dialog ad = fullScreenAd();
        assertEquals(Arrays.asList("showSucc"), events);
        close(ad);
        assertEquals(Arrays.asList("showSucc", "earn", "close"), events);
    }

    @Test
    public void rewardShownFromTheLoadCallbackOpens() {
        final RewardAdManager manager = RewardAdManager.getInstance(AdConfig.getAiProcessRewardFirebasePart());
        manager.load(activity, new RewardAdManager.OnRewardAdManagerLoadListener() {
            // showAd runs inside loadSucc, re-entering the manager from its own load callback; the
            // ad must still open.
            public void loadSucc() { manager.showAd(activity, 10000, rewardShow()); }
            public void loadFail(int errorCode) { events.add("loadFail"); }
            public void AdNowLoading() { }
            public void HaveValidAd() { }
        });
        close(fullScreenAd());
        assertEquals(Arrays.asList("showSucc", "earn", "close"), events);
        // A single AdMob request: showing from the callback did not start a second load.
        assertEquals(1, AdMobStandIn.requests().size());
    }

    // ---- interstitial ----

    @Test
    public void interstitialHandsOnShowsClosesTimesOutAndCancels() {
        // The interstitial placement is the literal "ai_inter", not a name from AdConfig.
        String admob = unit("ai_inter", "admob"), applovin = unit("ai_inter", "applovin");
        InterAdManager manager = InterAdManager.getInstace("ai_inter");
        // AdMob has no fill: the load hands on to AppLovin
        AdMobStandIn.setOutcome(admob, AdMobStandIn.Outcome.NO_FILL);
        manager.loadAd(activity, new InterAdManager.OnIntAdManagerLoadListener() {
            public void loadSucc() { events.add("loadSucc"); }
            public void loadFail(int code) { events.add("loadFail"); }
        });
        manager.loadAd(activity, null); // while the list is fetched: no second load
        until(() -> events.contains("loadSucc"));
        assertEquals(Arrays.asList(admob), AdMobStandIn.requests());
        assertEquals(Arrays.asList(applovin), AppLovinStandIn.requests());
        // The AppLovin ad loaded above is shown within the 3000 ms limit.
        manager.showAd(activity, 3000, interShow());
        close(fullScreenAd());
        assertEquals(Arrays.asList("loadSucc", "showSucc", "close"), events);

        // no ad ready and the list used up: the show fetches it again; AdMob fills, AppLovin's entry stays queued
        events.clear();
        AdMobStandIn.setOutcome(admob, AdMobStandIn.Outcome.FILL);
        manager.showAd(activity, 3000, interShow());
        until(() -> events.contains("showSucc"));
        close(fullScreenAd());
        // reload comes first because the show found no ready ad and loaded again.
        assertEquals(Arrays.asList("reload", "showSucc", "close"), events);
        // AdMob's second request; AppLovin is not asked during this step.
        assertEquals(2, AdMobStandIn.requests().size());

        // nothing answers: a show times out (it tried the queued AppLovin entry), a cancelled show says nothing
        events.clear();
        AppLovinStandIn.setOutcome(applovin, AppLovinStandIn.Outcome.NO_ANSWER);
        AdMobStandIn.setOutcome(admob, AdMobStandIn.Outcome.NO_ANSWER);
        manager.showAd(activity, 1000, interShow());
        // With both networks silent, the 1000 ms show ends in a timeout.
        until(() -> events.contains("timeout"));
        assertEquals(2, AdMobStandIn.requests().size());
        // AppLovin's unit now appears twice: the queued entry was tried during the timed-out show,
        // while AdMob was not asked again.
        assertEquals(Arrays.asList(applovin, applovin), AppLovinStandIn.requests());
        events.clear();
        manager.showAd(activity, 1000, interShow());
        // Cancelled right after the show: across 3 s of looper time only reload is logged, with no
        // timeout, showSucc or showFail.
        manager.cancelShowAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("reload"), events);
    }

    // ---- WatchAdDialog and WatchAdGifDialog ----

    @Test
    public void watchAdDialogRunsTheRewardAdAndReportsEarnAndClose() {
        WatchAdDialog dialog = new WatchAdDialog(activity);
        // Passes 0 as the third id, where the gift dialog below passes R.id.watch_dialog_close.
        dialog.setLayout(R.layout.apply_billing_dialog, R.id.item_watch_video, 0);
        // The dialog drives the reward manager with a 10000 ms limit; no load is requested
        // beforehand, so the click must lead to the ad by itself.
        dialog.setRewardAdManager(RewardAdManager.getInstance(AdConfig.getAiProcessRewardFirebasePart()), 10000);
        dialog.setShowAdActivity(activity);
        dialog.setOnWatchAdDialogListener(new WatchAdDialog.OnWatchAdDialogListener() {
            public void onShowEarn() { events.add("earn"); }
            public void onShowAdSucc() { events.add("showSucc"); }
            public void onShowAdFail() { events.add("showFail"); }
            public void onShowAdTimeOut() { events.add("timeout"); }
            public void onAdClose() { events.add("close"); }
        });
        // getThisView gives the inflated layout; clicking its watch item opens the full-screen ad.
        dialog.getThisView().findViewById(R.id.item_watch_video).performClick();
        Dialog ad = fullScreenAd();
        close(ad);
        assertEquals(Arrays.asList("showSucc", "earn", "close"), events);

        WatchAdGifDialog gift = new WatchAdGifDialog(activity);
        gift.setLayout(R.layout.apply_billing_dialog, R.id.item_watch_video, R.id.watch_dialog_close);
        // setupView runs before the gift dialog's views are looked up by id below.
        gift.setupView();
        gift.setOnWatchAdGifDialogListener(new WatchAdGifDialog.OnWatchAdGifDialogListener() {
            public void onGiftApply() { events.add("apply"); }
            public void onGiftClose() { events.add("giftClose"); }
        });
        gift.findViewById(R.id.item_watch_video).performClick();
        gift.findViewById(R.id.watch_dialog_close).performClick();
        // events is not cleared, so the list holds the reward dialog's three events followed by
        // apply and giftClose, in click order.
        assertEquals(Arrays.asList("showSucc", "earn", "close", "apply", "giftClose"), events);
    }

    // ---- the debug toasts of the settings screen's hidden switch ----

    @Test
    public void hiddenSwitchMakesTheManagersToastTheirSteps() {
        // The settings screen hosts the hidden row and also serves as the activity for the banner
        // calls.
        HomeSettingActivity settings = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
        String banner = AdConfig.getBannerFirebasePart();
        BannerAdManager.getInstance(banner).loadAd(settings, bannerLoad());
        until(() -> events.contains("loadSucc"));
        // Before the hidden switch is used, no toast has been shown.
        assertTrue(ShadowToast.shownToastCount() == 0);

        // Shows the preloaded banner first, so the loadAd after the switch is not met by an ad
        // already loaded.
        BannerAdManager.getInstance(banner).showAd(settings, 4000, new FrameLayout(settings), null);
        View row = settings.findViewById(R.id.ly_ad_debug);
        // Eleven clicks on the ly_ad_debug row turn the step toasts on.
        for (int i = 0; i < 11; i++) row.performClick();
        String unit = unit(banner, "applovin");
        BannerAdManager.getInstance(banner).loadAd(settings, bannerLoad());
        // Each toast reads placement, colon, unit id, colon, step; both the start and the loaded
        // step of the AppLovin unit must appear.
        until(() -> ShadowToast.showedToast(banner + ":" + unit + ": loaded"));
        assertTrue(ShadowToast.showedToast(banner + ":" + unit + ": start load"));
    }
}
