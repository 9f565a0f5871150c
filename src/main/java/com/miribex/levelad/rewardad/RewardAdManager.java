/*
 * Keeps one manager per part name that loads a rewarded ad from an ordered list of candidate ad
 * units and shows it on request. RewardAdLoaderHelper fetches the part's id list off the main
 * thread, builds candidate ads and tries them one at a time from a queue, moving to the next on
 * each load failure until one succeeds (kept in mRewardAd) or the queue runs out.
 * RewardAdShowHelper shows mRewardAd when present; otherwise it relies on a load and polls every
 * 300 ms until an ad arrives or the timeout passes. Both helpers share the manager's fields
 * mRewardAd, mTempRewardAd, partAdList and flags, and the static methods at the end give the
 * nested classes access to private state.
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.miribex.levelad.AdSetUpListener;
import com.miribex.levelad.AdUtil;
import com.miribex.levelad.LevelAdIdsBuild;
import com.miribex.utils.AdFlurryPointUtil;
import com.miribex.utils.CachedThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RewardAdManager {

    private static final String TAG = "RewardAdManager";

    /**
     * Set to the application context on every loadAd call and read only by toasts, so it stays
     * null until the first load.
     */
    private Context mContext;
    private String partname;

    private boolean isDebugMode = false;
    private boolean isShowToast = false;
    private boolean isShowTimeOutMode = false;
    /**
     * Reset to false at the start of each showAd; once true, the polling beat stops rescheduling
     * and no ad is shown, with no callback to the listener.
     */
    private boolean isUserCancel;

    /**
     * Passed to loadFail when partAdList holds no candidates at the start of a load run.
     */
    public static int ERROR_AD_LOAD_FAIL = 870;
    /**
     * Passed to loadFail when the pending queue is used up, which is also how a run ends after
     * every candidate failed to load.
     */
    public static int ERROR_NOT_ALLOW_LOAD = 1382;

    /**
     * One manager per part name, so every caller using the same name shares its loading state,
     * cached ad and flags.
     */
    private static HashMap<String, RewardAdManager> _HsInstance = new HashMap<String, RewardAdManager>();

    /**
     * The ad ready to show; null while none is loaded, cleared when a load run starts and again
     * after a shown ad closes or fails to show.
     */
    private NorraTecRewardAd mRewardAd;
    /**
     * The candidate currently loading; loadSuccess promotes it to mRewardAd, loadFailed replaces
     * it with the next queued one.
     */
    private NorraTecRewardAd mTempRewardAd;
    /**
     * Candidates in id-list order, which is the order loads are tried; filled only when empty and
     * then reused by later load runs.
     */
    private List<NorraTecRewardAd> partAdList = new ArrayList<>();

    private RewardAdManager(String partName) {
        this.partname = partName;
    }


    /**
     * Creates the manager lazily on the first request for a name and returns the stored one
     * afterwards.
     */
    public static RewardAdManager getInstance(String partName) {
        RewardAdManager rewardAdManager = _HsInstance.get(partName);
        if (rewardAdManager == null) {
            rewardAdManager = new RewardAdManager(partName);
            _HsInstance.put(partName, rewardAdManager);
            rewardAdManager = _HsInstance.get(partName);
        }
        return rewardAdManager;
    }

    /**
     * Calls dispose on every non-null candidate in partAdList.
     */
    public void dispose() {
        for (NorraTecRewardAd ad : partAdList) {
            if (ad != null) {
                ad.dispose();
            }
        }
    }

    /**
     * Results arrive as loadSucc/loadFail, or AdNowLoading when a run is already active, or
     * HaveValidAd plus loadSucc when an ad is already cached.
     */
    public void load(Activity activity, final OnRewardAdManagerLoadListener loadListener) {
        loaderHelper.loadAd(activity, loadListener);
    }

    /**
     * A new show helper per call keeps elapsedTime per request, while loading state is shared
     * through the single loaderHelper.
     */
    public void showAd(Activity activity, final long timeOutMillis, final OnRewardAdManagerShowAdListener listener) {
        new RewardAdShowHelper().showAd(activity, timeOutMillis, loaderHelper, listener);

    }



    public interface OnRewardAdManagerLoadListener {
        void loadSucc();

        void loadFail(int errorCode);

        void AdNowLoading();

        void HaveValidAd();

    }

    /**
     * reloadAd fires when no ad was ready and the request has to wait; onAdTimeOut fires when that
     * wait runs past timeOutMillis.
     */
    public interface OnRewardAdManagerShowAdListener {
        void showSucc();

        void showFail(int errorCode);

        void onAdTimeOut();

        void onAdColse();

        void onAdClick();

        void reloadAd();

        void onAdEarn();

    }

    public class AdIDList {
        public final Context context;

        public AdIDList(Context context, String partName) {
            this.context = context;
        }

        /**
         * Looks up the candidate ids configured for the manager's partname through
         * LevelAdIdsBuild; this runs on the executor thread.
         */
        private List<LevelAdIdsBuild.IdsInfo> getPartNameNetIdList() {
            return LevelAdIdsBuild.creatLevelAdisBuild(context, partname).getIdlist();
        }

        /**
         * Three entries with the same test unit id and ad type, so a load run can try that unit up
         * to three times.
         */
        private List<LevelAdIdsBuild.IdsInfo> getAdmobTestIdList() {
            List<LevelAdIdsBuild.IdsInfo> ids = new ArrayList<>();
            LevelAdIdsBuild.IdsInfo admob = new LevelAdIdsBuild.IdsInfo();
            admob.setId("ca-app-pub-3940256099942544/5224354917");
            admob.setAdtype("admob");
            ids.add(admob);

            admob = new LevelAdIdsBuild.IdsInfo();
            admob.setId("ca-app-pub-3940256099942544/5224354917");
            admob.setAdtype("admob");
            ids.add(admob);

            admob = new LevelAdIdsBuild.IdsInfo();
            admob.setId("ca-app-pub-3940256099942544/5224354917");
            admob.setAdtype("admob");
            ids.add(admob);
            return ids;
        }

        /**
         * The lookup runs on a CachedThreadExecutor thread and the result is posted to the main
         * looper, so listeners always run on the main thread.
         */
        public void getIdList(final AdSetUpListener listener) {
            CachedThreadExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<LevelAdIdsBuild.IdsInfo> adListids = getPartNameNetIdList();
                    // The configured list is fetched even in debug mode and then replaced by the
                    // test list.
                    if (isDebugMode) {
                        adListids = getAdmobTestIdList();
                    }
                    final List<LevelAdIdsBuild.IdsInfo> idList = adListids;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdSetUpFinish(idList);
                            }
                        }
                    });
                }
            });
        }
    }

    public boolean isUserCancel() {
        return isUserCancel;
    }

    /**
     * The flag setters below only turn flags on; no call here turns them off again.
     */
    public void setDebugMode() {
        isDebugMode = true;
    }

    public void setShowTimeOutMode() {
        isShowTimeOutMode = true;
    }

    public void setShowToast() {
        isShowToast = true;
    }

    public void setUserCancel(boolean userCancel) {
        isUserCancel = userCancel;
    }

    public class RewardAdShowHelper {
        /**
         * new Handler() binds to the looper of the thread that creates this helper, so showAd must
         * be called on a Looper thread and the beats run there.
         */
        public final Handler handler = new Handler();
        /**
         * Waiting time in milliseconds, advanced by 300 each time a beat is scheduled rather than
         * measured from a clock.
         */
        public long elapsedTime;

        public void showAd(final Activity activity, final long timeOutMillis, final RewardAdLoaderHelper loaderHelper, final OnRewardAdManagerShowAdListener listener) {
            elapsedTime = 0L;
            setUserCancel(false);
            // With both debug and timeout mode on, it goes straight to polling without checking
            // load state or starting a load; an ad already in mRewardAd is still shown on the
            // first beat.
            if (isDebugMode) {
                if (isShowTimeOutMode) {
                    doOverTimeBeat(activity, timeOutMillis, loaderHelper, listener);
                    return;
                }
            }

            // A load run is already active, so no second one is started; the listener is told to
            // expect a wait and the beat polls for mRewardAd.
            if (isLoading(loaderHelper)) {
                if (listener != null) {
                    listener.reloadAd();
                }
                if (isDebugMode) {
                    Log.v(TAG, "reward show Ad \uff1a show showAd ad is loading and beat");
                }
                doOverTimeBeat(activity, timeOutMillis, loaderHelper, listener);
                return;
            }

            if (mRewardAd != null) {
                if (isDebugMode) {
                    Log.v(TAG, "native show Ad \uff1a sbow  showAd ad");
                }
                // isUserCancel was cleared above, so this only blocks the show if another caller
                // set it in between.
                if (!isUserCancel) {
                    if (isShowToast || AdUtil.isEnableAdToast()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // mRewardAd is read when the toast runs; any exception, such
                                    // as one from a null mContext, is swallowed.
                                    Toast.makeText(mContext, partname + ":" + mRewardAd.adUnitId + ": show", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                    // The wrapper forwards show events and clears mRewardAd after close or show
                    // failure.
                    mRewardAd.showAd(activity, new InnerAdShowListener(listener));
                }

            } else {
                // No ad and no active load: a new run is started with a null load listener, so its
                // outcome is seen only when a beat finds mRewardAd set.
                if (listener != null) {
                    listener.reloadAd();
                }
                if (isDebugMode) {
                    Log.v(TAG, "native show Ad \uff1a show showAd ad is no ad reload and bet");
                }
                if (!TextUtils.isEmpty(partname)) {
                    AdFlurryPointUtil.sendFlurryPoint(partname + "_ad_load", "df", "ad_watch_request");
                }
                loaderHelper.loadAd(activity, null);
                doOverTimeBeat(activity, timeOutMillis, loaderHelper, listener);
            }

        }

        /**
         * Example with timeOutMillis 1000 and no ad ever loading: beats see elapsedTime 300, 600,
         * 900 and reschedule, then the fourth sees 1200 and calls onAdTimeOut about 1.2 s after
         * the request. The increment happens before the delay, so the check already counts the
         * pending 300 ms.
         */
        private void doOverTimeBeat(final Activity activity, final long timeOutMillis, final RewardAdLoaderHelper loaderHelper, final OnRewardAdManagerShowAdListener listener) {
            elapsedTime += 300;
            // Cancel is checked before scheduling, so a cancelled request ends quietly without
            // onAdTimeOut.
            if (isUserCancel(RewardAdManager.this)) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDebugMode) {
                        Log.v(TAG, "show ad do beat \uff1a" + String.valueOf(elapsedTime));
                    }
                    // Checks run in this order: keep waiting, give up, or show.
                    if (elapsedTime < timeOutMillis && mRewardAd == null) {
                        callDoOverTimeBeat(timeOutMillis,activity,listener,loaderHelper,RewardAdShowHelper.this);
                        return;
                    }

                    // The timeout analytics event and onAdTimeOut are both skipped when the
                    // listener is null.
                    if (elapsedTime >= timeOutMillis && mRewardAd == null) {
                        if (listener != null) {
                            if (!TextUtils.isEmpty(partname)) {
                                AdFlurryPointUtil.sendFlurryPoint(partname + "_ad_load", "df", "ad_watch_overtime");
                            }
                            listener.onAdTimeOut();
                        }
                        return;
                    }

                    // Reached whenever an ad is present, so an ad found on the last beat is shown
                    // even if elapsedTime has passed the timeout.
                    if (mRewardAd != null) {
                        if (isDebugMode) {
                            Log.v(TAG, "show ad beat \uff1aget ad and begin show past time = " + String.valueOf(elapsedTime));
                        }
                        // Checked again because the user may cancel during the 300 ms delay.
                        if (!isUserCancel(RewardAdManager.this)) {
                            if (isShowToast || AdUtil.isEnableAdToast()) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(mContext, partname + ":" + mRewardAd.adUnitId + ": show", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                            RewardAdShowHelper.InnerAdShowListener showListener = new InnerAdShowListener(listener);
                            mRewardAd.showAd(activity, showListener);
                        }
                    }
                }
            }, 300);
        }

        public class InnerAdShowListener implements NorraTecRewardAd.OnRewardAdShowListener {
            public final OnRewardAdManagerShowAdListener listener;

            public InnerAdShowListener(OnRewardAdManagerShowAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdNotReady() {

            }

            /**
             * Clearing mRewardAd makes the next loadAd skip the cached-ad branch and start a new
             * run, even though isLoaded stays true.
             */
            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    listener.onAdColse();
                }
                mRewardAd = null;
            }

            /**
             * Cleared as on close, so a failed ad is never offered again.
             */
            @Override
            public void onAdFailedToShowFullScreenContent(int errorCode) {
                if (listener != null) {
                    listener.showFail(errorCode);
                }
                mRewardAd = null;

            }

            /**
             * mRewardAd stays set while the ad is on screen and is cleared only on dismiss or
             * failure.
             */
            @Override
            public void onAdShowedFullScreenContent() {
                if (listener != null) {
                    listener.showSucc();
                }

            }

            /**
             * Only the earn event is forwarded; verify and rewardType are not passed on.
             */
            @Override
            public void onUserEarnedReward(boolean verify, String rewardType) {
                if (listener != null) {
                    listener.onAdEarn();
                }
            }
        }
    }

    /**
     * isLoading is true from the start of a run until a candidate loads or the queue is used up;
     * isLoaded is set on success and is only meaningful together with a non-null mRewardAd.
     */
    public class RewardAdLoaderHelper {
        private boolean isLoaded = false;
        private boolean isLoading = false;
        /**
         * The activity and listener saved when a run starts are reused by loadFailed to try the
         * next candidate and by loadSuccess to report the result.
         */
        public Activity activity;
        public OnRewardAdManagerLoadListener listener;
        /**
         * Raw queue of candidates still to try in the current run, cleared when a new run starts.
         */
        public final LinkedList pendingAds = new LinkedList();

        /**
         * partAdList is cleared at once but refilled only when the posted lookup result arrives,
         * so it is empty in the meantime.
         */
        private void setupPartADlist(final Context context) {
            partAdList.clear();
            new AdIDList(context, partname).getIdList(new AdSetUpListener() {
                @Override
                public void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> idlist) {
                    if (idlist != null) {
                        for (LevelAdIdsBuild.IdsInfo idb : idlist) {
                            final String adtype = idb.getAdtype();
                            final String id = idb.getId();
                            NorraTecRewardAd rewardAd = RewardAdCreator.creatAd(context, adtype, id);
                            // Candidates that refuse loading are dropped here; doLoadNext checks
                            // allowedLoad again because it may change later.
                            if (rewardAd.allowedLoad()) {
                                partAdList.add(rewardAd);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Copies every candidate into the queue in list order and starts the first; with no
         * candidates it reports ERROR_AD_LOAD_FAIL and ends the run.
         */
        private void startLoadAd(Activity activity, OnRewardAdManagerLoadListener loadListener) {
            if (partAdList.size() <= 0) {
                if (loadListener != null) {
                    loadListener.loadFail(ERROR_AD_LOAD_FAIL);
                }
                isLoading = false;
                return;
            }
            for (int i = 0; i < partAdList.size(); i++) {
                pendingAds.add(partAdList.get(i));
            }
            doLoadNext(activity, loadListener);
        }

        /**
         * Example with candidates A, B, C: A is polled and loads; if A fails, loadFailed calls
         * back here, B is skipped if it no longer allows loading, C is tried, and if C fails the
         * poll returns null and ERROR_NOT_ALLOW_LOAD is reported.
         */
        private void doLoadNext(Activity activity, OnRewardAdManagerLoadListener loadListener) {
            mTempRewardAd = (NorraTecRewardAd) (pendingAds.poll());
            // Skips queued candidates whose allowedLoad is false until an allowed one or the end
            // of the queue.
            while (mTempRewardAd != null && !mTempRewardAd.allowedLoad()) {
                mTempRewardAd = (NorraTecRewardAd) (pendingAds.poll());
                if (mTempRewardAd == null) {
                    break;
                }
            }
            if (mTempRewardAd == null) {
                if (loadListener != null) {
                    loadListener.loadFail(ERROR_NOT_ALLOW_LOAD);
                }
                // Clearing isLoading lets the next loadAd call start a fresh run.
                isLoading = false;
                return;
            }
            if (!TextUtils.isEmpty(partname)) {
                AdFlurryPointUtil.sendFlurryPoint(partname + "_ad_load", "df", "ad_request");
            }
            // mTempRewardAd is a shared field. The load callbacks read it later, so it must still
            // name the ad being loaded at that point.
            mTempRewardAd.loadAd(activity, new RewardAdLoadListener(loadListener));
            if (isDebugMode) {
                Log.v(TAG, "ad load first ad");
            }

            if (isShowToast || AdUtil.isEnableAdToast()) {
                // Read now: a failure answered before the toast runs replaces mTempRewardAd.
                final NorraTecRewardAd loadingAd = mTempRewardAd;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            try {
                                Toast.makeText(mContext, partname + ":" + loadingAd.adUnitId + ":startload", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
            mTempRewardAd.setupTimeOut();
            return;
        }

        /**
         * The caller is only told a run is active; it is not registered for that run's result,
         * which goes to the listener saved at run start.
         */
        private void doWithLoading(Context context, OnRewardAdManagerLoadListener loadListener) {
            if (isDebugMode) {
                Log.v(TAG, "loadAdWithStatus ad is loading");
            }
            if (loadListener != null) {
                loadListener.AdNowLoading();
            }

        }

        /**
         * A cached ad is reported with HaveValidAd followed by loadSucc, without any new load.
         */
        private void doWithLoaded(Activity activity, OnRewardAdManagerLoadListener loadListener) {
            if (isDebugMode) {
                Log.v(TAG, "loadAd: have ad loaded");
            }
            if (loadListener != null) {
                loadListener.HaveValidAd();
                loadListener.loadSucc();
            }
        }

        /**
         * Three outcomes: a cached ad is reported at once, an active run is reported as loading,
         * otherwise a new run starts; activity must be non-null because its application context is
         * read first.
         */
        public void loadAd(Activity activity, OnRewardAdManagerLoadListener loadListener) {
            mContext = activity.getApplicationContext();

            if (isDebugMode) {
                Log.v(TAG, "loadAd method was call");
            }
            if (isLoaded && mRewardAd != null) {
                doWithLoaded(activity, loadListener);
                return;
            }
            if (isLoading) {
                doWithLoading(activity, loadListener);
            } else {
                // Saved for the whole run so failures can move on to the next candidate with the
                // same activity and listener.
                this.activity = activity;
                this.listener = loadListener;
                pendingAds.clear();
                isLoading = true;
                isLoaded = false;
                // Any older ad is dropped so the run's result replaces it.
                mRewardAd = null;
                // The id lookup happens only while partAdList is empty; after that every run
                // reuses the same candidate objects.
                if (partAdList != null && partAdList.size() > 0) {
                    startLoadAd(activity, loadListener);
                } else {
                    new AdIDList(activity.getApplicationContext(), partname).getIdList(new AdSetUpListener() {
                        @Override
                        public void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> idlist) {
                            // When the lookup yields no allowed candidate, startLoadAd still runs
                            // and reports ERROR_AD_LOAD_FAIL.
                            if (idlist != null && idlist.size() > 0) {
                                for (LevelAdIdsBuild.IdsInfo idb : idlist) {
                                    final String adtype = idb.getAdtype();
                                    final String id = idb.getId();
                                    NorraTecRewardAd rewardAd = RewardAdCreator.creatAd(activity.getApplicationContext(), adtype, id);
                                    if (rewardAd.allowedLoad()) {
                                        partAdList.add(rewardAd);
                                    }
                                }
                            }
                            callStartLoadAd(RewardAdLoaderHelper.this, activity, loadListener);
                        }
                    });
                }
            }

        }

        /**
         * Per-candidate callback from NorraTecRewardAd; results act on the shared mTempRewardAd
         * and on the helper's saved activity and listener.
         */
        public class RewardAdLoadListener implements NorraTecRewardAd.OnRewardAdLoadListener {

            private OnRewardAdManagerLoadListener mListner;

            public RewardAdLoadListener(OnRewardAdManagerLoadListener loadListener) {
                mListner = loadListener;
            }

            /**
             * Compares by identity and returns -1 when the ad is not in partAdList; used only for
             * the debug log.
             */
            private int getRewardAdIndex(NorraTecRewardAd ad) {
                for (int i = 0; i < partAdList.size(); i++) {
                    if (ad == partAdList.get(i)) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public void loadSuccess() {
                RewardAdLoaderHelper helper = RewardAdLoaderHelper.this;
                if (isDebugMode) {
                    Log.v(TAG, "ad load success " + String.valueOf(getRewardAdIndex(mTempRewardAd)));
                }
                if (isShowToast || AdUtil.isEnableAdToast()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    Toast.makeText(mContext, partname + ":" + mTempRewardAd.adUnitId + ":loaded", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
                // The activity reference is released once a run succeeds.
                helper.activity = null;
                // Flags are updated before the listener runs, so a listener that calls loadAd
                // again gets the cached-ad branch.
                mRewardAd = mTempRewardAd;
                clearLoading(helper);
                setLoaded(helper);
                if (!TextUtils.isEmpty(partname)) {
                    AdFlurryPointUtil.sendFlurryPoint(partname + "_ad_load", "df", "ad_loaded");
                }
                // The listener saved at run start is notified, so callers that got AdNowLoading
                // during the run are not.
                if (helper.listener != null) {
                    helper.listener.loadSucc();
                }
            }

            @Override
            public void loadFailed() {
                RewardAdLoaderHelper helper = RewardAdLoaderHelper.this;
                if (!TextUtils.isEmpty(partname)) {
                    AdFlurryPointUtil.sendFlurryPoint(partname + "_ad_load", "df", "ad_fail");
                }

                if (isShowToast || AdUtil.isEnableAdToast()) {
                    // Read now: doLoadNext below replaces mTempRewardAd before the toast runs.
                    final NorraTecRewardAd failedAd = mTempRewardAd;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    Toast.makeText(mContext, partname + ":" + failedAd.adUnitId + ":load fail", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
                // Moves on to the next queued candidate using the activity and listener saved at
                // run start.
                callDoLoadNext(helper, helper.activity, helper.listener);
            }
        }
    }

    /**
     * One loader per manager, so every load and show request for a part name shares isLoading,
     * isLoaded and the pending queue.
     */
    public final RewardAdLoaderHelper loaderHelper = new RewardAdLoaderHelper();


    /**
     * The static methods from here on read or set private fields of a manager or helper instance
     * passed in.
     */
    public static boolean isDebugMode(RewardAdManager instance) {
        return instance.isDebugMode;
    }

    public static boolean isShowTimeOutMode(RewardAdManager instance) {
        return instance.isShowTimeOutMode;
    }

    public static NorraTecRewardAd getTempRewardAd(RewardAdManager instance) {
        return instance.mTempRewardAd;
    }

    public static void setTempRewardAd(RewardAdManager instance, NorraTecRewardAd norraTecRewardAd) {
        instance.mTempRewardAd = norraTecRewardAd;
    }

    public static NorraTecRewardAd getRewardAd(RewardAdManager instance) {
        return instance.mRewardAd;
    }

    public static void setRewardAd(RewardAdManager instance, NorraTecRewardAd norraTecRewardAd) {
        instance.mRewardAd = norraTecRewardAd;
    }

    public static String getPartname(RewardAdManager instance) {
        return instance.partname;
    }

    public static boolean isUserCancel(RewardAdManager instance) {
        return instance.isUserCancel;
    }

    public static boolean isShowToast(RewardAdManager instance) {
        return instance.isShowToast;
    }

    public static Context getContext(RewardAdManager instance) {
        return instance.mContext;
    }

    public static void setContext(RewardAdManager instance, Context context) {
        instance.mContext = context;
    }

    public static List getPartAdList(RewardAdManager instance) {
        return instance.partAdList;
    }

    public static boolean isLoading(RewardAdLoaderHelper instance) {
        return instance.isLoading;
    }

    public static void setLoaded(RewardAdLoaderHelper instance) {
        instance.isLoaded = true;
    }

    public static void clearLoading(RewardAdLoaderHelper instance) {
        instance.isLoading = false;
    }

    /**
     * Lets callbacks such as the id lookup start a run on the given helper.
     */
    public static void callStartLoadAd(RewardAdLoaderHelper instance, Activity activity, OnRewardAdManagerLoadListener loadListener) {
        instance.startLoadAd(activity, loadListener);
    }

    /**
     * Used by loadFailed to try the next queued candidate.
     */
    public static void callDoLoadNext(RewardAdLoaderHelper instance, Activity activity, OnRewardAdManagerLoadListener loadListener) {
        instance.doLoadNext(activity, loadListener);
    }

    public static List callGetPartNameNetIdList(RewardAdManager.AdIDList instance) {
        return instance.getPartNameNetIdList();
    }

    public static List callGetAdmobTestIdList(RewardAdManager.AdIDList instance) {
        return instance.getAdmobTestIdList();
    }

    /**
     * Takes its arguments in a different order from doOverTimeBeat and passes them on in the order
     * that method expects.
     */
    public static void callDoOverTimeBeat(long timeOutMillis, Activity activity, OnRewardAdManagerShowAdListener listener, RewardAdManager.RewardAdLoaderHelper loaderHelper, RewardAdManager.RewardAdShowHelper instance) {
        instance.doOverTimeBeat(activity, timeOutMillis, loaderHelper, listener);
    }

}
