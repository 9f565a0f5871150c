/*
 * Decides whether to show an in-app rating dialog, keeping every counter and setting as text in
 * one preferences store named by RATE_PRE_NAME. showRateDialogWithJudge runs a chain of gates in
 * order: the already-rated flag with a random draw, page position, blocked SDK levels and device
 * models, recorded app uses, page visits, a daily cap and spacing between shows. Only when all of
 * them pass does it call showDialog, which updates the counts and opens the rating controller's
 * dialog. The set* methods store limits that the get* readers parse, falling back to the DEFAULT_
 * constants. recUseAppOnce and setOldUserFlag feed the use count and old-user flag, and isShowUser
 * repeats part of the chain without counting a show.
 */
package com.syrelor.photo.editor.face.rateview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.miribex.face.rate.LibRate2RateController;
import com.miribex.face.rate.dialog.LibRate2StarDialogLottie;
import com.syrelor.photo.editor.face.R;
import com.syrelor.photo.editor.face.ToonApplication;

import java.util.Random;

import org.obvivex.lib.sysutillib.PreferencesUtil;

public class RateUtil {
    public static final String RATE_PRE_NAME = "sp_rate_prefs";
    public static final String RATE_OLD_USER_KEY = "is_old_user";
    public static final String RATE_IS_RATE = "is_already_rate";
    private static final String RATE_TIME = "rate_time"; // 使用次数大于多少之后显示rate对话框
    private static final String RATE_REAL_TIME = "rate_time_user"; // 用户使用app的次数
    public static final String LAST_SHOW_TIME = "last_show_time"; // 一天的开始时间
    public static final String TODAY_SHOW_COUNT = "today_show_cnt"; // 一天显示的次数
    public static final String SHOW_INTERVAL_TIMES_CNT = "show_interval_times"; // 距离再次显示的计数
    public static final String TOTAL_SHOW_COUNT = "total_show_cnt"; // rate 总共显示的次数
    public static final String RATE_MAX_TIMES_PER_USER = "rate_max_times";// 每个用户 最多显示次数
    public static final String RATE_MAX_TIMES_PER_DAY = "rate_max_times_pday"; // 一天最多显示的次数
    public static final String RATE_SHOW_INTERVAL = "rate_again_time"; // 距离再次显示的间隔次数
    public static final String RATE_USER_TYPE = "rate_user_type";
    public static final String RATE_ANDROID_VERSION = "rate_android_version"; // android 版本，多个使用逗号隔开
    public static final String RATE_DEVICE = "rate_device"; // 手机型号，多个使用逗号隔开
    public static final String RATE_STYLE_SHOW = "rate_style_show"; // rate 样式
    public static final String RATE_IS_SHOW_IN_HOME = "rate_position";
    public static final String SHOW_RATE = "rate_rate";
    public static final String RATE_HOMEPAGE_SHOWTIME = "rate_homepage_showtime";
    public static final String RATE_SHAREPAGE_SHOWTIME = "rate_sharepage_showtime";
    /**
     * These visit counters live only in static memory, so they restart at zero with each process
     * and are shared by every instance.
     */
    public static int HOME_PAGE_SHOW_TIME = 0;
    public static int SHARE_PAGE_SHOW_TIME = 0;
    private static final int DEFAULT_SHOW_RATE_TIME = 1; // default app use times before showing rate
    private static final int DEFAULT_USER_TYPE = 0; // all users
    private static final int DEFAULT_SHOW_INTERVAL = 2; // default show rate interval times
    private static final int DEFAULT_MAX_TIMES_PER_USER = 3; // default show rate max times per user
    private static final int DEFAULT_MAX_TIMES_PER_DAY = 3; // default show rate max times per day
    private static final int DEFAULT_RATE_STYLE = 1; // 默认rate 样式
    private static final int DEFAULT_SHOW_HOME_RATE_TIME = 1; // 默认首页显示次数
    private static final int DEFAULT_SHOW_SHARE_RATE_TIME = 1; // 默认分享页显示次数
    private static final int DEFAULT_SHOW_IN_HOME = 0; // 默认rate显示位置为分享页
    /**
     * Read as a percentage by getRandomRate, so 100 lets every eligible check through.
     */
    private static final int DEFAULT_SHOW_RATE = 100; // 默认rate显示的比例
    /**
     * Static, so each constructor call sets the page type for every instance, not just the new
     * one.
     */
    public static boolean isHomePage;
    public RateUtil(boolean isHomePage){
        this.isHomePage = isHomePage;
    }


    /**
     * Counts the show toward today's cap first, then toward the per-user lifetime cap; any
     * negative lifetime cap, such as -1, skips that block.
     */
    private void showDialog(final FragmentActivity activity) {
        addTodayShowCount(activity);

        // check total show count
        long maxTimes = getRateShowMaxTimes(activity);
        // With the default cap of 3, the stored total goes 0 to 1, 1 to 2, then 2 to 3; on that
        // third show the old total 2 reaches 3 - 1, so the already-rated flag is also set and
        // isCanShowDialog blocks every later prompt.
        if (maxTimes > -1) {
            long totalShowCount = getUserCurrentTotalShowCount(activity);
            if (totalShowCount < maxTimes) {
                setUserCurrentTotalShowCountAdd(activity);
            }

            if (totalShowCount >= maxTimes - 1) {
                setNotShowRateDialogForever(activity);
            }
        }

        // Only style 1 opens a dialog; any other style still updates the counters above but shows
        // nothing.
        try {
            if (getRateStyle(activity) == 1) {
                String appName = activity.getResources().getString(R.string.app_name);
                String email = activity.getResources().getString(R.string.feedback_email);
                LibRate2RateController controller = new LibRate2RateController(activity, appName, email);
                controller.showRateDialog(new LibRate2StarDialogLottie.OnRateListener() {
                    @Override
                    public void rateOf(int stars) {
                        // Any star count sets the already-rated flag, so a user is prompted no
                        // more after answering.
                        RateUtil.setNotShowRateDialogForever(activity);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns early without touching the page counters when the rated flag is set or the random
     * draw fails.
     */
    public void showRateDialogWithJudge(final FragmentActivity activity) {
        if (!isCanShowDialog(activity)) {
            return;
        }

        // The visit counter is raised before the gates run, which is why checkPageShowTime is
        // called below with isAddSelf true; both branches read the same position value.
        long currentSp = 0;
        if (isHomePage) {
            HOME_PAGE_SHOW_TIME++;
            currentSp = getRatePosition(activity);
        } else {
            SHARE_PAGE_SHOW_TIME++;
            currentSp = getRatePosition(activity);
        }

        // Position 1 allows only the home page and 0, the default, only the share page; 2 makes
        // checkPageType pass on either page.
        if (checkPageType(activity, (currentSp == 2))) {
            if (checkAndroidVersion(true)) {
                if (checkAndroidDevice(true)) {
                    if (checkAppUseTimes(activity)) {
                        // checkMaxCount runs before checkIntervalCount because hitting the daily
                        // cap pushes the interval counter to its limit, and checkIntervalCount,
                        // with isShow true, changes that counter on each call it gates.
                        if (checkPageShowTime(activity, true, true)) {
                            if (checkMaxCount(activity, true)) {
                                if (checkIntervalCount(activity, true, true)) {
                                    showDialog(activity);
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Uses the application context, so the version and device lists are read independently of the
     * activity passed in.
     */
    private Context getContext(){
        return ToonApplication.getContext();
    }
    /********************************  judgement for show rate ********************************/

    private boolean checkPageType(Context context, boolean isShowInHome) {
        // isShowInHome, true when the stored position is 2, overrides the position test on both
        // page types.
        if (isHomePage) {
            return getRatePositionIsShowInHomePage(context) || isShowInHome;
        } else {
            return getRatePositionIsShowInSharePage(context) || isShowInHome;
        }
    }


    /**
     * User type 0 accepts everyone, 1 only users whose old-user flag is below 1, 2 only users with
     * the flag at 1 or more; any other value rejects.
     */
    private boolean checkUserType(Context context) {
        long userType = getRateUserType(context);
        if (userType == 0) {
            return true;
        }

        if (userType == 1) {
            return !getISOldUser(context);
        }

        if (userType == 2) {
            return getISOldUser(context);
        }

        return false;
    }

    /**
     * The stored value is a comma-separated list of SDK levels compared as exact strings, so an
     * entry with spaces never matches; an exception while reading or splitting is caught and the
     * method returns show.
     */
    private boolean checkAndroidVersion(boolean show) { //不是config列出的版本 显示
        String androidVersion = getRateAndroidVersion(getContext());
        try {
            String[] versionArray = androidVersion.split(",");
            int version = Build.VERSION.SDK_INT;
            for (String v : versionArray) {
                if (v.equals(version + "")) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }

    /**
     * Uses the same exact-match rule, comparing each comma-separated entry with Build.MODEL.
     */
    private boolean checkAndroidDevice(boolean show) {
        String device = getRateDevice(getContext());
        try {
            String[] deviceArray = device.split(",");
            String currentDevice = Build.MODEL;
            for (String dv : deviceArray) {
                if (dv.equals(currentDevice)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }

    /**
     * Stored thresholds of 100 or more have 100 taken off before comparing, so 103 and 3 both need
     * three recorded uses.
     */
    private boolean checkAppUseTimes(Context context) { //判断使用App的次数是不是达到配置的显示次数
        int showRateTime = getControlOfAppUseTimes(context);
        int userRealUseTime = getUseAppTimes(context);
        boolean userTime = false;
        if (showRateTime >= 100) {
            userTime = true;
            showRateTime -= 100;
        } else {
            userTime = false;
        }

        // Either branch passes once the recorded uses reach the adjusted threshold; with the
        // default of 1, the first use recorded by recUseAppOnce is enough.
        if (userTime && userRealUseTime >= showRateTime) {
            return true;
        }
        if (!userTime && userRealUseTime >= showRateTime) {
            return true;
        }
        return false;
    }

    // isAddSelf为true时，当前这次已经计入页面显示次数
    private boolean checkPageShowTime(Context context, boolean show, boolean isAddSelf) {
        // With the default threshold of 1 the first visit of a process already passes; a threshold
        // of 3 needs the third visit to that page type since the process started, and isAddSelf
        // false counts the current visit here instead.
        if (isHomePage) {
            int showRateTime = getHomePageShowTime(context);
            int pageShowTime = isAddSelf ? HOME_PAGE_SHOW_TIME : HOME_PAGE_SHOW_TIME + 1;
            if (pageShowTime >= showRateTime) {
                return show;
            }
            return false;
        } else {
            int showRateTime = getSharePageShowTime(context);
            int pageShowTime = isAddSelf ? SHARE_PAGE_SHOW_TIME : SHARE_PAGE_SHOW_TIME + 1;
            if (pageShowTime >= showRateTime) {
                return show;
            }
            return false;
        }
    }

    private boolean checkMaxCount(Context context, boolean isSetInterval) { //一天最多显示的次数
        // A daily cap of -1 turns this gate off. When the cap is reached and isSetInterval is
        // true, the interval counter is pushed past its limit, so the first call allowed after the
        // 24-hour window resets passes the spacing gate at once.
        long maxTimesPerDay = getRateShowMaxTimesPerDay(context);
        if (maxTimesPerDay != -1 && getCurrentDayShowCount(context) >= maxTimesPerDay) {
            if (isSetInterval) {
                setCurrentShowIntervalIsMax(context);
            }
            return false;
        }
        return true;
    }

    /**
     * Spacing applies only after at least one counted show and with a positive interval. Below the
     * interval the call is blocked and the counter grows; at or above it the call passes and the
     * counter returns to 0. With the default interval 2 the counter goes 0, 1, 2, so two blocked
     * calls sit between shows.
     */
    private boolean checkIntervalCount(Context context, boolean show, boolean isShow) {
        if (getUserCurrentTotalShowCount(context) > 0) {
            long pageInterval = getRateShowInterval(context);
            if (pageInterval > 0) {
                if (getCurrentShowIntervalCount(context) < pageInterval) {
                    show = false;
                    if (isShow) {
                        addCurrentShowIntervalCount(context, false);
                    }
                } else {
                    // show
                    if (isShow) {
                        addCurrentShowIntervalCount(context, true);
                    }
                }
            }
        }
        return show;
    }

    /**
     * Checks the rated flag, SDK list, device list, use count and daily cap, but not the page
     * gates or spacing, and counts no show; its random draw is separate from the one
     * showRateDialogWithJudge makes.
     */
    public static boolean isShowUser(Context context) { // rate 显示要求
        boolean show = isCanShowDialog(context);
        // judge old user type
        if (show) {
            getRateUserTypeIsOldUser(context);
        }

        // judge androidVersion
        if (show) {
            String androidVersion = getRateAndroidVersion(context);
            try {
                String[] versionArray = androidVersion.split(",");
                int version = Build.VERSION.SDK_INT;
                for (String v : versionArray) {
                    if (v.equals(version + "")) {
                        show = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // judge deviceType
        if (show) {
            String device = getRateDevice(context);
            try {
                String[] deviceArray = device.split(",");
                String currentDevice = Build.MODEL;
                for (String dv : deviceArray) {
                    if (dv.equals(currentDevice)) {
                        // A device match returns at once, while an SDK match only clears show so
                        // that the later gates are skipped.
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // judge usertime
        if (show) {
            int showRateTime = getControlOfAppUseTimes(context);
            int userRealUseTime = getUseAppTimes(context);
            boolean userTime = false;
            if (showRateTime >= 100) {
                userTime = true;
                showRateTime -= 100;
            } else {
                userTime = false;
            }
            if (userTime) {
                show = userRealUseTime >= showRateTime;
            } else {
                show = userRealUseTime >= showRateTime;
            }
        }

        // judge today max count
        if (show) {
            long maxTimesPerDay = getRateShowMaxTimesPerDay(context);
            if (maxTimesPerDay != -1) {
                // Reading today's count can itself reset the 24-hour window, so this check may
                // write to the preferences.
                return getCurrentDayShowCount(context) < maxTimesPerDay;
            }
        }

        return show;
    }


    /**
     * Any nonzero stored flag, as written by setNotShowRateDialogForever, blocks showing; an empty
     * or unparseable flag counts as not rated, and the answer then comes from a fresh random draw
     * at the stored proportion.
     */
    public static boolean isCanShowDialog(Context context) {
        String rate = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_IS_RATE);
        boolean isRate = false;

        if (TextUtils.isEmpty(rate)) {
            isRate = false;
        } else {
            long rateFlag = 0;
            try {
                rateFlag = Long.parseLong(rate);
            } catch (Exception e) {

            }
            isRate = rateFlag != 0;
        }

        if (!isRate) {
            return getRandomRate(getRateProportion(context)).booleanValue();
        } else {
            return false;
        }
    }

    /**
     * @param percentage 如果为90，表示90%会显示
     */
    public static Boolean getRandomRate(long percentage) {
        // nextInt(100) gives 0 to 99, so randomNum + 1 runs from 1 to 100; with percentage 90, 90
        // of those 100 values pass, and any percentage of 100 or more always passes.
        if (percentage <= 0) {
            return false;
        }

        Random rand = new Random();
        int randomNum = rand.nextInt(100);
        return randomNum + 1 <= percentage;

    }

    /**
     * isMax true resets the counter to 0 when a show is allowed; false adds one for a blocked
     * call.
     */
    public static void addCurrentShowIntervalCount(Context context, boolean isMax) {
        if (isMax) {
            PreferencesUtil.save(context, RATE_PRE_NAME, SHOW_INTERVAL_TIMES_CNT, "0");
        } else {
            long count = getCurrentShowIntervalCount(context);
            count++;
            PreferencesUtil.save(context, RATE_PRE_NAME, SHOW_INTERVAL_TIMES_CNT, count + "");
        }
    }

    /**
     * An empty value is stored as 0 on first read; an unparseable value reads as 0 but is left in
     * storage.
     */
    public static long getCurrentShowIntervalCount(Context context) {
        String count = PreferencesUtil.get(context, RATE_PRE_NAME, SHOW_INTERVAL_TIMES_CNT);
        if (!TextUtils.isEmpty(count)) {
            try {
                return Long.parseLong(count);
            } catch (Exception e) {

            }
        } else {
            // 初始化
            PreferencesUtil.save(context, RATE_PRE_NAME, SHOW_INTERVAL_TIMES_CNT, "0");
        }
        return 0;
    }

    /**
     * Adds one without checking the 24-hour window; the reset is left to getCurrentDayShowCount,
     * which checkMaxCount calls before showDialog reaches this.
     */
    public static void addTodayShowCount(Context context) {
        long count = 0;
        String todayCount = PreferencesUtil.get(context, RATE_PRE_NAME, TODAY_SHOW_COUNT);
        if (!TextUtils.isEmpty(todayCount)) {
            try {
                count = Long.parseLong(todayCount);
            } catch (Exception e) {
                count = 0;
            }
        }
        count++;
        PreferencesUtil.save(context, RATE_PRE_NAME, TODAY_SHOW_COUNT, count + "");
    }

    public static void setCurrentShowIntervalIsMax(Context context) {
        // The addition happens before the string join, so an interval of 2 stores 3, one past the
        // point where checkIntervalCount lets a call through.
        PreferencesUtil.save(context, RATE_PRE_NAME, SHOW_INTERVAL_TIMES_CNT, getRateShowInterval(context) + 1 + "");
    }

    /**
     * A day here is a rolling 24 hours from the stored start time, not a calendar day. On the
     * first call the start time is saved but lastTime stays 0, so the window test below resets at
     * once and saves the time again.
     */
    public static int getCurrentDayShowCount(Context context) {
        String lastShowTime = PreferencesUtil.get(context, RATE_PRE_NAME, LAST_SHOW_TIME);
        long lastTime = 0;
        if (!TextUtils.isEmpty(lastShowTime)) {
            try {
                lastTime = Long.parseLong(lastShowTime);
            } catch (Exception e) {
                lastTime = 0L;
            }
        } else {
            // record
            PreferencesUtil.save(context, RATE_PRE_NAME, LAST_SHOW_TIME, System.currentTimeMillis() + "");
        }

        String todayCount = PreferencesUtil.get(context, RATE_PRE_NAME, TODAY_SHOW_COUNT);
        long count = 0L;
        if (!TextUtils.isEmpty(todayCount)) {
            try {
                count = Long.parseLong(todayCount);
            } catch (Exception e) {
                count = 0;
            }
        } else {
            PreferencesUtil.save(context, RATE_PRE_NAME, TODAY_SHOW_COUNT, "0");
        }

        // Once more than 86,400,000 ms have passed since the start, the start moves to now and
        // today's count goes back to 0.
        if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
            PreferencesUtil.save(context, RATE_PRE_NAME, LAST_SHOW_TIME, System.currentTimeMillis() + "");
            PreferencesUtil.save(context, RATE_PRE_NAME, TODAY_SHOW_COUNT, "0");
            count = 0;
        }

        return (int) count;
    }


    /**
     * Writes the same flag that a star rating writes; from then on isCanShowDialog returns false.
     */
    public static void setNotShowRateDialogForever(Context context) {
        PreferencesUtil.save(context, RATE_PRE_NAME, RATE_IS_RATE, "1");
    }

    /**
     * Raises the stored use count that checkAppUseTimes and isShowUser compare against their
     * threshold.
     */
    public static void recUseAppOnce(Context context) {
        int time = getUseAppTimes(context);
        time++;
        PreferencesUtil.save(context, RATE_PRE_NAME, RATE_REAL_TIME, time + "");
    }

    /**
     * The flag takes two calls: the first stores 0, and a later call that finds a value below 1
     * stores 1, so a user counts as old from the second call on; an unparseable value is left
     * unchanged.
     */
    public static void setOldUserFlag(Context context) {
        // judge old user
        String isOld = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_OLD_USER_KEY);
        long oldUserFlag = 0;
        if (TextUtils.isEmpty(isOld)) {
            // new user
            PreferencesUtil.save(context, RATE_PRE_NAME, RATE_OLD_USER_KEY, "0");
        } else {
            try {
                oldUserFlag = Long.parseLong(isOld);
                if (oldUserFlag < 1) {
                    PreferencesUtil.save(context, RATE_PRE_NAME, RATE_OLD_USER_KEY, "1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Called from showDialog only while the total is below a non-negative per-user cap, so with a
     * cap of -1 the total stays 0 and spacing never applies.
     */
    public static void setUserCurrentTotalShowCountAdd(Context context) {
        long tc = getUserCurrentTotalShowCount(context);
        tc++;
        PreferencesUtil.save(context, RATE_PRE_NAME, TOTAL_SHOW_COUNT, tc + "");
    }

    public static long getUserCurrentTotalShowCount(Context context) {

        String tc = PreferencesUtil.get(context, RATE_PRE_NAME, TOTAL_SHOW_COUNT);
        if (!TextUtils.isEmpty(tc)) {
            try {
                return Long.parseLong(tc);
            } catch (Exception e) {

            }
        } else {
            // 初始化
            PreferencesUtil.save(context, RATE_PRE_NAME, TOTAL_SHOW_COUNT, "0");
        }

        return 0L;
    }
    /*******************************  personal setting *******************************/


    public static void setRateStyle(Context context, String style) {
        PreferencesUtil.save(context, RATE_PRE_NAME, RATE_STYLE_SHOW, style);
    }

    /**
     * These Long-based getters return the DEFAULT_ constant for empty or unparseable text; the
     * cast to int here drops the high bits of values outside int range.
     */
    public static int getRateStyle(Context context) {
        String rtStyle = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_STYLE_SHOW);
        if (!TextUtils.isEmpty(rtStyle)) {
            try {
                long tc = Long.parseLong(rtStyle);
                return (int) tc;
            } catch (Exception e) {
                return DEFAULT_RATE_STYLE;
            }
        } else {
            return DEFAULT_RATE_STYLE;
        }
    }

    public static void setRateProportion(Context context, String tc) {
        PreferencesUtil.save(context, RATE_PRE_NAME, SHOW_RATE, tc);
    }

    public static long getRateProportion(Context context) {
        String tc = PreferencesUtil.get(context, RATE_PRE_NAME, SHOW_RATE);
        if (!TextUtils.isEmpty(tc)) {
            try {
                return Long.parseLong(tc);
            } catch (Exception e) {
                return DEFAULT_SHOW_RATE;
            }
        } else {
            return DEFAULT_SHOW_RATE;
        }
    }


    public static void setRatePosition(Context context, String tc) {
        PreferencesUtil.save(context, RATE_PRE_NAME, RATE_IS_SHOW_IN_HOME, tc);
    }

    /**
     * Only position 1 selects the home page.
     */
    public static boolean getRatePositionIsShowInHomePage(Context context) {
        if (getRatePosition(context)==1){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Every position except 1, including 2 and the default 0, selects the share page.
     */
    public static boolean getRatePositionIsShowInSharePage(Context context) {
        if (getRatePosition(context)==1){
            return false;
        }else{
            return true;
        }
    }
    public static long getRatePosition(Context context) {
        String position = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_IS_SHOW_IN_HOME);
        if (!TextUtils.isEmpty(position)) {
            try {
                return Long.parseLong(position);
            } catch (Exception e) {
                return DEFAULT_SHOW_IN_HOME;
            }
        } else {
            return DEFAULT_SHOW_IN_HOME;
        }
    }

    public static void setRateShowMaxTimes(Context context, String tc) {
        PreferencesUtil.save(context, RATE_PRE_NAME, RATE_MAX_TIMES_PER_USER, tc);
    }

    /**
     * A stored -1 turns off the lifetime cap in showDialog.
     */
    public static long getRateShowMaxTimes(Context context) {
        String tc = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_MAX_TIMES_PER_USER);
        if (!TextUtils.isEmpty(tc)) {
            try {
                return Long.parseLong(tc);
            } catch (Exception e) {
                return DEFAULT_MAX_TIMES_PER_USER;
            }
        } else {
            return DEFAULT_MAX_TIMES_PER_USER;
        }

    }

    public static void setRateShowMaxTimesPerDay(Context context, String tc) {
        PreferencesUtil.save(context, RATE_PRE_NAME, RATE_MAX_TIMES_PER_DAY, tc);
    }

    /**
     * A stored -1 turns off the daily cap in checkMaxCount and isShowUser.
     */
    public static long getRateShowMaxTimesPerDay(Context context) {
        String tc = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_MAX_TIMES_PER_DAY);
        if (!TextUtils.isEmpty(tc)) {
            try {
                return Long.parseLong(tc);
            } catch (Exception e) {
                return DEFAULT_MAX_TIMES_PER_DAY;
            }
        } else {
            return DEFAULT_MAX_TIMES_PER_DAY;
        }

    }

    public static void setRateShowInterval(Context context, String tc) {
        PreferencesUtil.save(context, RATE_PRE_NAME, RATE_SHOW_INTERVAL, tc);
    }

    /**
     * A value of 0 or less turns off the spacing gate in checkIntervalCount.
     */
    public static long getRateShowInterval(Context context) {
        String tc = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_SHOW_INTERVAL);
        if (!TextUtils.isEmpty(tc)) {
            try {
                return Long.parseLong(tc);
            } catch (Exception e) {
                return DEFAULT_SHOW_INTERVAL;
            }
        } else {
            return DEFAULT_SHOW_INTERVAL;
        }
    }

    public static void setRateUserType(Context context, String tc) {
        PreferencesUtil.save(context, RATE_PRE_NAME, RATE_USER_TYPE, tc);
    }

    public static long getRateUserType(Context context) {
        // 0. all
        // 1. 新用户 （ 老用户flag == 0）
        // 2. 老用户 （ 老用户 > 0）
        String tc = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_USER_TYPE);
        if (!TextUtils.isEmpty(tc)) {
            try {
                return Long.parseLong(tc);
            } catch (Exception e) {
                return DEFAULT_USER_TYPE;
            }
        } else {
            return DEFAULT_USER_TYPE;
        }
    }

    public static void getRateUserTypeIsOldUser(Context context) {
        getRateUserType(context);
    }

    /**
     * 判断是否是老用户
     *
     * @return true：老用户
     */

    public static boolean getISOldUser(Context context) {
        // True only for a parsed value of at least 1, which setOldUserFlag writes on its second
        // call; empty or unparseable text gives false.
        String rate = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_OLD_USER_KEY);
        if (!TextUtils.isEmpty(rate)) {
            long type = 0;
            try {
                type = Long.parseLong(rate);
                return type >= 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returned as stored; the callers split it on commas and compare each entry with the SDK
     * level.
     */
    public static String getRateAndroidVersion(Context context) {
        return PreferencesUtil.get(context, RATE_PRE_NAME, RATE_ANDROID_VERSION);
    }

    public static String getRateDevice(Context context) {
        return PreferencesUtil.get(context, RATE_PRE_NAME, RATE_DEVICE);
    }

    /**
     * Unlike the Long-based getters, these Integer getters have no fallback for non-numeric text,
     * so such a stored value throws NumberFormatException to the caller.
     */
    public static int getHomePageShowTime(Context context) {
        String type = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_HOMEPAGE_SHOWTIME);
        if (type != null && type.length() > 0) {
            return Integer.parseInt(type);
        }
        return DEFAULT_SHOW_HOME_RATE_TIME;
    }

    public static int getSharePageShowTime(Context context) {
        String type = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_SHAREPAGE_SHOWTIME);
        if (type != null && type.length() > 0) {
            return Integer.parseInt(type);
        }
        return DEFAULT_SHOW_SHARE_RATE_TIME;
    }

    /**
     * 获取显示rate 需要的使用次数
     */

    public static int getControlOfAppUseTimes(Context context) {
        // Threshold of recorded app uses; values of 100 or more are reduced by 100 before
        // comparing.
        String type = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_TIME);
        if (type != null && type.length() > 0) {
            return Integer.parseInt(type);
        }
        return DEFAULT_SHOW_RATE_TIME;
    }

    /**
     * 获取用户使用app的次数
     */

    public static int getUseAppTimes(Context context) {
        // Gives 0 until recUseAppOnce first stores a count.
        String type = PreferencesUtil.get(context, RATE_PRE_NAME, RATE_REAL_TIME);
        if (type != null && type.length() > 0) {
            return Integer.parseInt(type);
        }
        return 0;
    }


}
