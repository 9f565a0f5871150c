/*
 * Robolectric tests cover RateUtil's decision whether to show the rate dialog and what the dialogs
 * do afterwards; RateUtil's settings and counters are kept as strings in the RATE_PRE_NAME
 * preferences. A HomeSettingActivity hosts the dialogs and owns those preferences. reset wipes the
 * stored state, records one use and writes overrides, so each test can set up one gate on its own.
 * shows calls showRateDialogWithJudge once and reports whether the number of shown dialogs grew.
 * Stars are chosen by sending down and up touch events, because StarAnimView's state is checked
 * after each touch.
 */
package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.miribex.face.rate.LibRate2SharedPreUtil;
import com.miribex.face.rate.dialog.LibRate2RateDialog;
import com.miribex.face.rate.dialog.LibRate2StarDialogLottie;
import com.miribex.face.rate.view.StarAnimView;
import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.rateview.RateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.sysutillib.PreferencesUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rate-us flow: RateUtil's gates, the like dialog, the star dialog and StarAnimView. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRateTest {
    private HomeSettingActivity host;

    @Before
    public void setUp() {
        // These page-visit counters are static and last across tests, so they are zeroed before
        // each one and again in reset.
        RateUtil.HOME_PAGE_SHOW_TIME = 0;
        RateUtil.SHARE_PAGE_SHOW_TIME = 0;
        host = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
    }

    private String pref(String key) {
        return PreferencesUtil.get(host, RateUtil.RATE_PRE_NAME, key);
    }

    /** Fresh rate state (one recorded use, as after one app start) plus key/value pairs. */
    private void reset(String... kv) {
        // Clears every stored rate key, including the show counts, the last show time and the
        // rated flag.
        host.getSharedPreferences(RateUtil.RATE_PRE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        RateUtil.HOME_PAGE_SHOW_TIME = 0;
        RateUtil.SHARE_PAGE_SHOW_TIME = 0;
        RateUtil.recUseAppOnce(host);
        // kv holds keys and values in turn; an odd count would read past the end and throw.
        for (int i = 0; i < kv.length; i += 2) {
            PreferencesUtil.save(host, RateUtil.RATE_PRE_NAME, kv[i], kv[i + 1]);
        }
    }

    private boolean shows(boolean homePage) {
        // Counts every dialog shown so far; any rise after the call means this call showed a
        // dialog, whatever its kind.
        int before = ShadowDialog.getShownDialogs().size();
        new RateUtil(homePage).showRateDialogWithJudge(host);
        return ShadowDialog.getShownDialogs().size() > before;
    }

    private static void tap(View v) {
        // A DOWN and then an UP 50 ms later at (5,5) make a tap on that star.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static int drawableOf(View star) {
        // The resource a star's drawable was made from tells lit, yellow and grey stars apart.
        return shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void appStartMarksUserAndCountsUse() {
        // After one start rate_time_user is "1"; the old-user flag stays false until
        // setOldUserFlag, and a further recUseAppOnce brings the use count to 2.
        assertEquals("1", pref("rate_time_user"));
        assertFalse(RateUtil.getISOldUser(host));
        RateUtil.setOldUserFlag(host);
        RateUtil.recUseAppOnce(host);
        assertTrue(RateUtil.getISOldUser(host));
        assertEquals(2, RateUtil.getUseAppTimes(host));
    }

    @Test
    public void shareScreenLikeYesStarsRatingMarksRatedForGood() {
        // The share screen needs a CartoonWrap image and a registered FileProvider before it can
        // be built; building it shows the like dialog.
        CartoonWrap.cartoon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Robolectric.setupContentProvider(FileProvider.class);
        Intent open = new Intent(host, ToonShareActivity.class).putExtra("sItemType", "toon");
        ToonShareActivity share = Robolectric.buildActivity(ToonShareActivity.class, open).setup().get();
        Dialog like = null;
        // The last LibRate2RateDialog is taken because other dialogs may also have been shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LibRate2RateDialog) {
                like = d;
            }
        }
        assertTrue(like.isShowing());
        // rate_ask_times in the face_rate store counts the asks, and it is 1 after this one.
        assertEquals(1, LibRate2SharedPreUtil.getInt(host, "face_rate", "rate_ask_times"));
        // nice closes the like dialog and opens the star dialog, whose rate button stays disabled
        // until a star is chosen.
        like.findViewById(R.id.lib2_face_rate_btn_nice).performClick();
        assertFalse(like.isShowing());
        Dialog star = ShadowDialog.getLatestDialog();
        assertTrue(star instanceof LibRate2StarDialogLottie && star.isShowing());
        View rate = star.findViewById(R.id.lib2_face_rate_btn_rate);
        assertFalse(rate.isEnabled());
        // Five stars then rate: RATE_IS_RATE becomes "1", the dialog can no longer show, and the
        // store page for this package is opened.
        tap(star.findViewById(R.id.start5_gray));
        rate.performClick();
        assertFalse(star.isShowing());
        assertEquals("1", pref(RateUtil.RATE_IS_RATE));
        assertFalse(RateUtil.isCanShowDialog(host));
        List<String> opened = new ArrayList<>();
        // All started intents are drained, since the store link need not be the first.
        for (Intent it; (it = shadowOf(share).getNextStartedActivity()) != null; ) {
            opened.add(it.getDataString());
        }
        assertTrue(opened.contains("market://details?id=" + host.getPackageName()));
    }

    @Test
    public void likeNoJustCloses() {
        assertTrue(shows(false));
        Dialog like = ShadowDialog.getLatestDialog();
        // not_really only closes: no second dialog opens and nothing marks the app as rated.
        like.findViewById(R.id.lib2_face_rate_btn_not_really).performClick();
        assertFalse(like.isShowing());
        assertSame(like, ShadowDialog.getLatestDialog());
        assertTrue(RateUtil.isCanShowDialog(host));
    }

    @Test
    public void lowStarRatingMailsFeedbackAddress() {
        assertTrue(shows(false));
        ShadowDialog.getLatestDialog().findViewById(R.id.lib2_face_rate_btn_nice).performClick();
        Dialog star = ShadowDialog.getLatestDialog();
        // Two stars then rate still mark the app as rated, but they start an ACTION_SENDTO to the
        // feedback_email address, with a subject made from "Feedback for " and app_name.
        tap(star.findViewById(R.id.start2_gray));
        star.findViewById(R.id.lib2_face_rate_btn_rate).performClick();
        assertEquals("1", pref(RateUtil.RATE_IS_RATE));
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + host.getString(R.string.feedback_email), mail.getDataString());
        assertEquals("Feedback for " + host.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void starAnimViewLightsStarsAndReportsCount() {
        StarAnimView view = new StarAnimView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        List<Integer> counts = new ArrayList<>();
        view.setOnStarSelectedListener(counts::add);
        View list = view.findViewById(R.id.gray_star_list);
        assertEquals(View.INVISIBLE, list.getVisibility());
        // The grey star row starts INVISIBLE and is shown after 2 s of looper time, and by then
        // lottie_view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.lottie_view).getVisibility());

        View s3 = view.findViewById(R.id.start3_gray);
        long t = SystemClock.uptimeMillis();
        s3.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // On DOWN the pressed star shows the light drawable; on UP stars 1-3 turn yellow, stars
        // 4-5 grey, and 3 is reported.
        assertEquals(R.drawable.lib2_face_rate_rate_star_light, drawableOf(s3));
        s3.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        int[] ids = {R.id.start1_gray, R.id.start2_gray, R.id.start3_gray, R.id.start4_gray, R.id.start5_gray};
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? R.drawable.lib2_face_rate_rate_star_yellow : R.drawable.lib2_face_rate_rate_star_grey,
                    drawableOf(view.findViewById(ids[i])));
        }
        tap(s3); // the highest lit star again clears it
        assertEquals(R.drawable.lib2_face_rate_rate_star_grey, drawableOf(s3));
        tap(view.findViewById(R.id.start5_gray));
        tap(s3); // below the highest: stays lit, the ones above go grey
        // Trace: tapping 3 gives 3, tapping 3 again clears it to 2, tapping 5 gives 5, and tapping
        // 3 below the top gives 3.
        assertEquals(List.of(3, 2, 5, 3), counts);
        assertEquals(R.drawable.lib2_face_rate_rate_star_grey, drawableOf(view.findViewById(R.id.start4_gray)));
    }

    @Test
    public void defaultsShowEveryThirdTryUpToThreeTimes() {
        StringBuilder seen = new StringBuilder();
        // With default settings and counters at 0, every third try shows, three shows in all;
        // after that the daily and total counts are 3 and RATE_IS_RATE is "1".
        for (int i = 0; i < 9; i++) {
            seen.append(shows(false) ? '1' : '0');
        }
        assertEquals("100100100", seen.toString());
        assertEquals("3", pref(RateUtil.TOTAL_SHOW_COUNT));
        assertEquals("3", pref(RateUtil.TODAY_SHOW_COUNT));
        assertEquals("1", pref(RateUtil.RATE_IS_RATE));
    }

    @Test
    public void gatesBlockByTheirRules() {
        // RATE_IS_RATE "1" blocks showing, and so does SHOW_RATE "0".
        reset(RateUtil.RATE_IS_RATE, "1");
        assertFalse(shows(false));
        reset(RateUtil.SHOW_RATE, "0");
        assertFalse(shows(false));
        // page: 1 = home only, 2 = both, anything else = share only
        reset(RateUtil.RATE_IS_SHOW_IN_HOME, "1");
        assertFalse(shows(false));
        assertTrue(shows(true));
        reset(RateUtil.RATE_IS_SHOW_IN_HOME, "2");
        assertTrue(shows(true));
        reset();
        assertFalse(shows(true));
        // listed Android versions and devices, matched exactly
        reset(RateUtil.RATE_ANDROID_VERSION, "21," + Build.VERSION.SDK_INT);
        assertFalse(shows(false));
        // With a space after the comma the entry no longer equals the SDK number, so the gate lets
        // the dialog through: entries are compared without trimming.
        reset(RateUtil.RATE_ANDROID_VERSION, "21, " + Build.VERSION.SDK_INT);
        assertTrue(shows(false));
        // Build.MODEL in the RATE_DEVICE list blocks showing on this device.
        reset(RateUtil.RATE_DEVICE, "x," + Build.MODEL);
        assertFalse(shows(false));
        // use count; 100 and more count as the value less 100
        reset("rate_time", "103");
        // Starting from 103, one more recorded use still blocks and a second one allows showing.
        RateUtil.recUseAppOnce(host);
        assertFalse(shows(false));
        RateUtil.recUseAppOnce(host);
        assertTrue(shows(false));
        // page visits in this process
        reset(RateUtil.RATE_SHAREPAGE_SHOWTIME, "2");
        assertFalse(shows(false));
        assertTrue(shows(false));
    }

    @Test
    public void dailyCapWindowAndNoLimits() {
        String now = System.currentTimeMillis() + "";
        // The last show was just now and today's count is already 3, so showing is blocked.
        reset(RateUtil.LAST_SHOW_TIME, now, RateUtil.TODAY_SHOW_COUNT, "3", RateUtil.TOTAL_SHOW_COUNT, "1");
        assertFalse(shows(false));
        assertEquals("3", pref(RateUtil.SHOW_INTERVAL_TIMES_CNT)); // interval + 1: the next day is not held back
        // Moving the last show back 25 hours starts a new day: the dialog shows and today's count
        // begins again at 1.
        PreferencesUtil.save(host, RateUtil.RATE_PRE_NAME, RateUtil.LAST_SHOW_TIME, (System.currentTimeMillis() - 25 * 3600 * 1000L) + "");
        assertTrue(shows(false));
        assertEquals("1", pref(RateUtil.TODAY_SHOW_COUNT));
        // -1 lifts the daily and per-user caps, 0 the interval
        reset(RateUtil.RATE_MAX_TIMES_PER_DAY, "-1", RateUtil.RATE_MAX_TIMES_PER_USER, "-1", RateUtil.RATE_SHOW_INTERVAL, "0");
        // With both caps and the interval lifted, all five tries show, and showing is still
        // allowed afterwards.
        for (int i = 0; i < 5; i++) {
            assertTrue(shows(false));
        }
        assertTrue(RateUtil.isCanShowDialog(host));
    }
}
