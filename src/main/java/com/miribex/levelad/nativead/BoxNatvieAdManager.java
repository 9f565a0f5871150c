/*
 * Loads and shows native ads for one named placement, keeping one manager per placement name.
 * Loading runs through AdLoaderHelper. On the first round it fetches the placement's id list on a
 * background thread and builds candidate ads. It then tries them one at a time in list order until
 * one succeeds or the queue runs out, and reports through NativeAdMangerLoadAdListener. Showing
 * runs through a new ShowAdHelper per call: a ready ad is shown at once, otherwise it starts or
 * waits on a load and polls every 300 ms until an ad appears or the timeout passes. Loader and
 * shower share mNativeAd: the loader sets it on success and the shower clears it after handing the
 * ad over, so each loaded ad reaches showAd at most once.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.miribex.levelad.AdSetUpListener;
import com.miribex.levelad.AdUtil;
import com.miribex.levelad.LevelAdIdsBuild;
import com.miribex.utils.AdBaseInfo;
import com.miribex.utils.AdLoadTimeFlurryPoint;
import com.miribex.utils.CachedThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BoxNatvieAdManager {
    private static final String TAG = "NatvieAdManger";
    private static final String TAG2 = "NatvieShowAdBeat";
    public static int ERROR_AD_LOAD_FAIL = 870;
    /**
     * Passed to loadFail when the queue holds no candidate whose allowedLoad is true, which
     * includes the case of an empty candidate list.
     */
    public static int ERROR_NOT_ALLOW_LOAD = 1382;

    /**
     * Callbacks for one show request. reloadAd fires when no ad is ready yet, showSucc fires on
     * impression rather than when showAd returns, and showFail(0) fires when polling runs past the
     * timeout with no ad.
     */
    public interface NativeAdMangerShowAdListener {
        void onAdClick();

        void onAdColse();

        void reloadAd();

        void showFail(int errorCode);

        void showSucc();
    }

    /**
     * Callbacks for one load request. HaveValidAd and loadSucc fire together when an ad is already
     * waiting, and AdNowLoading fires when a round is under way. loadFail carries -1 when the id
     * list is empty, 0 when every candidate failed, and ERROR_NOT_ALLOW_LOAD when no queued
     * candidate allows loading.
     */
    public interface NativeAdMangerLoadAdListener {
        void AdNowLoading();

        void HaveValidAd();

        void loadFail(int errorCode);

        void loadSucc();
    }

    /**
     * Maps each part name to its manager. Nothing in this class removes entries, so every manager
     * and the Context it holds stay reachable for as long as the class is loaded.
     */
    private static HashMap<String, BoxNatvieAdManager> _HsInstance = new HashMap<>();
    /**
     * Load-time tracker. startLoad replaces it at the start of each round, and endLoad(true)
     * closes it when the round succeeds or its last candidate fails.
     */
    public AdLoadTimeFlurryPoint flurryPoint;
    /**
     * The loaded ad waiting to be shown; null means none is ready. loadSuccess sets it, and both
     * the start of a new load round and every show clear it.
     */
    private INativeAd mNativeAd;
    /**
     * The candidate currently loading, or the last one tried. Toasts read its adUnitId, so a show
     * toast names the unit from the most recent load attempt.
     */
    private INativeAd mTempUesAd;
    private Context mContext;
    private String partname;
    public boolean debugMode = false;
    private boolean isShowToast = false;
    private boolean isAdShowed = false;
    /**
     * Public and reassigned by ShowAdHelper.showAd. BoxNatvieAdManager.showAd passes this same
     * instance, so through that path the field keeps its value.
     */
    public AdLoaderHelper adLoaderHelper = new AdLoaderHelper();

    /**
     * Returns the single manager for a part name, creating it on the first request. Only the
     * Context of that first call is kept; contexts passed on later calls for the same name are
     * ignored.
     */
    public static BoxNatvieAdManager getInstance(Context context, String partName) {
        if (_HsInstance.get(partName) == null) {
            _HsInstance.put(partName, new BoxNatvieAdManager(context, partName));
        }
        return _HsInstance.get(partName);
    }

    public static void clearAdShowed(BoxNatvieAdManager boxNatvieAdManager) {
        boxNatvieAdManager.isAdShowed = false;
    }

    private BoxNatvieAdManager(Context context, String partName) {
        this.mContext = context;
        this.partname = partName;
    }

    public void loadAd(Context context, NativeAdMangerLoadAdListener nativeAdMangerLoadAdListener) {
        this.adLoaderHelper.loadAd(context, nativeAdMangerLoadAdListener);
    }

    /**
     * Each call builds a new ShowAdHelper, so every request has its own beatTime, layoutRes and
     * polling handler, and two overlapping requests do not share a timer.
     */
    public void showAd(Activity activity, ViewGroup viewGroup, long timeoutMillis, @LayoutRes int layoutRes, NativeAdMangerShowAdListener nativeAdMangerShowAdListener) {
        if (this.debugMode) {
            Log.v(TAG, "native show Ad ： show showAd method was call");
        }
        new ShowAdHelper().showAd(activity, viewGroup, timeoutMillis, layoutRes, this.adLoaderHelper, nativeAdMangerShowAdListener);
    }

    public void setDebugMode() {
        this.debugMode = true;
    }

    public void setShowToast(boolean showToast) {
        this.isShowToast = showToast;
    }

    /**
     * Runs at most one load round at a time. isLoading is true from the start of a round until
     * success, total failure or an exhausted queue. isLoaded turns true only on success and is
     * reset when a new round starts.
     */
    public class AdLoaderHelper {
        private boolean isLoaded = false;
        private boolean isLoading = false;
        public NativeAdMangerLoadAdListener listener;
        /**
         * Candidate ads built once from the id list and reused by every later round. Only entries
         * whose allowedLoad was true at build time are here.
         */
        private List<INativeAd> partAdList = new ArrayList();
        /**
         * Per-round queue of candidates still to try. startLoad refills it and doLoadNext takes
         * from the front.
         */
        public final LinkedList pendingAds = new LinkedList();

        private void doLoadedAction(Context context, NativeAdMangerLoadAdListener nativeAdMangerLoadAdListener) {
            if (BoxNatvieAdManager.this.debugMode) {
                Log.v(BoxNatvieAdManager.TAG, "native load ad： have ad loaded");
            }
            if (nativeAdMangerLoadAdListener != null) {
                nativeAdMangerLoadAdListener.HaveValidAd();
                nativeAdMangerLoadAdListener.loadSucc();
            }
        }

        private void doLoadingAction(Context context, NativeAdMangerLoadAdListener nativeAdMangerLoadAdListener) {
            if (BoxNatvieAdManager.this.debugMode) {
                Log.v(BoxNatvieAdManager.TAG, "native load ad ： ad is loading");
            }
            if (nativeAdMangerLoadAdListener != null) {
                nativeAdMangerLoadAdListener.AdNowLoading();
            }
        }

        /**
         * Refills the queue from partAdList in list order, so the first id is tried first. The
         * tracker's network label comes from the first entry alone: "applovin" for
         * NativeAdPartApplovin, "admob" for anything else or an empty list. With an empty list,
         * doLoadNext finds nothing and the round ends with ERROR_NOT_ALLOW_LOAD.
         */
        private void startLoad() {
            String network;
            if (this.partAdList == null || this.partAdList.size() <= 0) {
                network = "admob";
            } else {
                for (int i = 0; i < this.partAdList.size(); i++) {
                    this.pendingAds.add(this.partAdList.get(i));
                }
                INativeAd iNativeAd = this.partAdList.get(0);
                if (iNativeAd == null || !(iNativeAd instanceof NativeAdPartApplovin)) {
                    network = "admob";
                } else {
                    network = "applovin";
                }
            }
            BoxNatvieAdManager.this.flurryPoint = new AdLoadTimeFlurryPoint("N", network, BoxNatvieAdManager.this.partname);
            BoxNatvieAdManager.this.flurryPoint.startLoad();
            doLoadNext();
        }

        public void tmpSetPartAdList() {
        }

        /**
         * Builds the id list off the main thread, then posts the result to the main looper, so
         * onAdSetUpFinish always runs on the main thread.
         */
        public void setupAdTask(Context context, AdSetUpListener adSetUpListener) {
            CachedThreadExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final List<LevelAdIdsBuild.IdsInfo> idlist = LevelAdIdsBuild.creatLevelAdisBuild(context, BoxNatvieAdManager.this.partname).getIdlist();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (adSetUpListener != null) {
                                adSetUpListener.onAdSetUpFinish(idlist);
                            }
                        }
                    });
                }
            });
        }

        /**
         * There are three outcomes. A waiting ad gets HaveValidAd and loadSucc at once. A round in
         * progress gets only AdNowLoading, and this listener is not stored, so it hears nothing
         * more. In every other case a new round starts and this listener receives the result. The
         * context argument is not read; the manager's stored context is used throughout.
         */
        public void loadAd(Context context, final NativeAdMangerLoadAdListener nativeAdMangerLoadAdListener) {
            if (BoxNatvieAdManager.this.debugMode) {
                Log.v(BoxNatvieAdManager.TAG, "native load Ad ： method was call");
            }
            // isLoaded alone is not enough, because it stays true after a show while mNativeAd is
            // cleared. After a show, this call therefore starts a fresh round.
            if (this.isLoaded && BoxNatvieAdManager.this.mNativeAd != null) {
                doLoadedAction(BoxNatvieAdManager.this.mContext, nativeAdMangerLoadAdListener);
            } else if (this.isLoading) {
                doLoadingAction(BoxNatvieAdManager.this.mContext, nativeAdMangerLoadAdListener);
            } else {
                // Candidates still queued from a round that ended in success are dropped here, and
                // the listener is replaced so this round reports only to this caller.
                this.pendingAds.clear();
                this.isLoading = true;
                this.isLoaded = false;
                BoxNatvieAdManager.this.mNativeAd = null;
                BoxNatvieAdManager.clearAdShowed(BoxNatvieAdManager.this);
                this.listener = nativeAdMangerLoadAdListener;
                // The candidate list is built only while it is empty, which normally means the
                // first round. Later rounds go straight to startLoad with the same list.
                if (this.partAdList == null || this.partAdList.size() <= 0) {
                    setupAdTask(BoxNatvieAdManager.this.mContext, new AdSetUpListener() {
                        @Override
                        public void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> list) {
                            if (list == null || list.size() <= 0) {
                                // Nothing to load: leave the loading state so later calls can retry
                                AdLoaderHelper.this.isLoading = false;
                                if (nativeAdMangerLoadAdListener != null) {
                                    nativeAdMangerLoadAdListener.loadFail(-1);
                                }
                                return;
                            }
                            for (LevelAdIdsBuild.IdsInfo idsInfo : list) {
                                // Candidates keep the order of the id list. An entry that refuses
                                // loading now is never added, and the entries that are added are
                                // checked again each time doLoadNext takes them from the queue.
                                INativeAd iNativeAd = NativeAdCreator.creatNatvie(BoxNatvieAdManager.this.mContext, idsInfo.getAdtype(), idsInfo.getId());
                                if (iNativeAd.allowedLoad()) {
                                    AdLoaderHelper.this.partAdList.add(iNativeAd);
                                }
                            }
                            AdLoaderHelper.this.startLoad();
                        }
                    });
                } else {
                    startLoad();
                }
            }
        }

        /**
         * Takes candidates from the front of the queue, skipping any whose allowedLoad is now
         * false, and starts the first one that allows loading. If the queue runs dry, the round
         * ends with ERROR_NOT_ALLOW_LOAD and flurryPoint is not closed. Each attempt gets a new
         * AdLoaderLitener, which either calls back here for the next candidate or finishes the
         * round.
         */
        private void doLoadNext() {
            BoxNatvieAdManager.this.mTempUesAd = (INativeAd) this.pendingAds.poll();
            while (BoxNatvieAdManager.this.mTempUesAd != null && !BoxNatvieAdManager.this.mTempUesAd.allowedLoad()) {
                BoxNatvieAdManager.this.mTempUesAd = (INativeAd) this.pendingAds.poll();
                if (BoxNatvieAdManager.this.mTempUesAd == null) {
                    break;
                }
            }
            if (BoxNatvieAdManager.this.mTempUesAd == null) {
                if (this.listener != null) {
                    this.listener.loadFail(BoxNatvieAdManager.ERROR_NOT_ALLOW_LOAD);
                }
                this.isLoading = false;
                return;
            }
            // Toasts are posted to the main looper so this can run on any thread. Any exception
            // from a toast is swallowed, so a toast can never stop the load.
            if (BoxNatvieAdManager.this.isShowToast || AdUtil.isEnableAdToast()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoxNatvieAdManager.this.mContext != null) {
                            try {
                                Toast.makeText(BoxNatvieAdManager.this.mContext, BoxNatvieAdManager.this.partname + ":" + BoxNatvieAdManager.this.mTempUesAd.adUnitId + ":start load", Toast.LENGTH_SHORT).show();
                            } catch (Exception unused) {
                            }
                        }
                    }
                });
            }
            BoxNatvieAdManager.this.mTempUesAd.loadAd(BoxNatvieAdManager.this.mContext, new AdLoaderLitener());
            if (BoxNatvieAdManager.this.debugMode) {
                // Logs list size minus queue size, which counts the candidates taken from the
                // queue this round, skipped ones included. With 3 candidates and 1 still queued,
                // it logs 2.
                Log.v(BoxNatvieAdManager.TAG, "ad load ad: " + String.valueOf(this.partAdList.size() - this.pendingAds.size()));
            }
            // The candidate's timeout is set up only after its loadAd has been called.
            BoxNatvieAdManager.this.mTempUesAd.setupTimeOut();
        }

        public boolean getIsLoaded() {
            return this.isLoaded;
        }

        public boolean getIsLoading() {
            return this.isLoading;
        }

        /**
         * Handles one load attempt. A failure with candidates still queued moves to the next one,
         * a failure with the queue empty ends the round, and a success ends it with a stored ad.
         */
        public class AdLoaderLitener implements INativeAd.onIntAdLoadListener {
            public AdLoaderLitener() {
            }

            @Override
            public void loadFailed(final INativeAd iNativeAd, int code) {
                // An empty queue means this failure came from the last candidate. For example,
                // with candidates A and B: A fails while B is queued, so B is tried; B then fails
                // with the queue empty, so loadFail(0) is sent.
                if (AdLoaderHelper.this.pendingAds.size() == 0) {
                    AdLoaderHelper.this.isLoading = false;
                    AdLoaderHelper.this.isLoaded = false;
                    if (BoxNatvieAdManager.this.debugMode) {
                        Log.v(BoxNatvieAdManager.TAG, "native load ad ： ad load all ad fail");
                    }
                    if (AdLoaderHelper.this.listener != null) {
                        AdLoaderHelper.this.listener.loadFail(0);
                    }
                    if (BoxNatvieAdManager.this.flurryPoint != null) {
                        // A round where every candidate failed is closed with endLoad(true), the
                        // same argument a success uses.
                        BoxNatvieAdManager.this.flurryPoint.endLoad(true);
                        return;
                    }
                    return;
                }
                if (BoxNatvieAdManager.this.isShowToast || AdUtil.isEnableAdToast()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (BoxNatvieAdManager.this.mContext != null) {
                                try {
                                    Toast.makeText(BoxNatvieAdManager.this.mContext, BoxNatvieAdManager.this.partname + ":" + iNativeAd.adUnitId + ":load fail", Toast.LENGTH_SHORT).show();
                                } catch (Exception unused) {
                                }
                            }
                        }
                    });
                }
                if (BoxNatvieAdManager.this.debugMode) {
                    Log.v(BoxNatvieAdManager.TAG, "native load ad ： ad load fail");
                }
                // If every remaining candidate now refuses loading, doLoadNext ends the round with
                // ERROR_NOT_ALLOW_LOAD instead of 0, and flurryPoint is left open.
                AdLoaderHelper.this.doLoadNext();
            }

            @Override
            public void loadSuccess(INativeAd iNativeAd) {
                // Storing the ad in mNativeAd is what a waiting show poll checks for. Candidates
                // still queued are not tried, and the next round clears them.
                AdLoaderHelper.this.isLoading = false;
                AdLoaderHelper.this.isLoaded = true;
                BoxNatvieAdManager.this.mNativeAd = iNativeAd;
                if (BoxNatvieAdManager.this.debugMode) {
                    Log.v(BoxNatvieAdManager.TAG, "native load ad ： ad load success");
                }
                if (AdLoaderHelper.this.listener != null) {
                    AdLoaderHelper.this.listener.loadSucc();
                }
                if (BoxNatvieAdManager.this.flurryPoint != null) {
                    BoxNatvieAdManager.this.flurryPoint.endLoad(true);
                }
                if (BoxNatvieAdManager.this.isShowToast || AdUtil.isEnableAdToast()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (BoxNatvieAdManager.this.mContext != null) {
                                try {
                                    Toast.makeText(BoxNatvieAdManager.this.mContext, BoxNatvieAdManager.this.partname + ":" + BoxNatvieAdManager.this.mTempUesAd.adUnitId + ":loaded", Toast.LENGTH_SHORT).show();
                                } catch (Exception unused) {
                                }
                            }
                        }
                    });
                }
            }
        }

        public AdLoaderHelper() {
        }
    }

    /**
     * Serves one show request. beatTime counts the milliseconds waited, in steps of 300. The
     * no-argument Handler binds to the looper of the thread that creates this helper, so showAd
     * must be called on a thread that has a looper, and every poll runs on that thread.
     */
    public class ShowAdHelper {
        public long beatTime;
        public int layoutRes;
        public final Handler handler = new Handler();

        /**
         * The result of compareTo is discarded, so this method changes no state.
         */
        private void getNextPidByAdBaseInfo(AdBaseInfo adBaseInfo) {
            if (adBaseInfo != null && adBaseInfo.getAdNetwokPlacement() != null) {
                adBaseInfo.getAdPlacement().compareTo("");
            }
        }

        /**
         * Polls every 300 ms. beatTime is raised before each post, so each check sees the time
         * elapsed at that check. With timeoutMillis = 1000, checks run at 300, 600 and 900. At
         * 1200 beatTime is past timeoutMillis, and showFail(0) is called if no ad has arrived. With
         * timeoutMillis <= 300 there is exactly one check, at 300 ms.
         */
        private void doOverTimeBeat(final Activity activity, final ViewGroup viewGroup, final long timeoutMillis, final NativeAdMangerShowAdListener nativeAdMangerShowAdListener) {
            this.beatTime += 300;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BoxNatvieAdManager.this.debugMode) {
                        Log.v(BoxNatvieAdManager.TAG, "show ad do beat ：" + String.valueOf(ShowAdHelper.this.beatTime));
                    }
                    // No ad yet and time remains, so another check is scheduled 300 ms later.
                    if (ShowAdHelper.this.beatTime < timeoutMillis && BoxNatvieAdManager.this.mNativeAd == null) {
                        ShowAdHelper.this.doOverTimeBeat(activity, viewGroup, timeoutMillis, nativeAdMangerShowAdListener);
                    } else if (ShowAdHelper.this.beatTime < timeoutMillis || BoxNatvieAdManager.this.mNativeAd != null) {
                        if (BoxNatvieAdManager.this.mNativeAd != null) {
                            if (BoxNatvieAdManager.this.isShowToast || AdUtil.isEnableAdToast()) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (BoxNatvieAdManager.this.mContext != null) {
                                            try {
                                                Toast.makeText(BoxNatvieAdManager.this.mContext, BoxNatvieAdManager.this.partname + ":" + BoxNatvieAdManager.this.mTempUesAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                            } catch (Exception unused) {
                                            }
                                        }
                                    }
                                });
                            }
                            // This log is written whether or not debugMode is on.
                            Log.v(BoxNatvieAdManager.TAG, "show ad beat ：get ad and begin show past time = " + String.valueOf(ShowAdHelper.this.beatTime));
                            BoxNatvieAdManager.this.mNativeAd.showAd(activity, viewGroup, ShowAdHelper.this.layoutRes, new AdShowListener() {
                                @Override
                                public void onAdImpressing() {
                                    super.onAdImpressing();
                                    if (nativeAdMangerShowAdListener != null) {
                                        nativeAdMangerShowAdListener.showSucc();
                                    }
                                }
                            });
                            // Clearing mNativeAd once the ad is handed over means the next show
                            // request finds no ad and starts a new load.
                            BoxNatvieAdManager.this.mNativeAd = null;
                        }
                    } else {
                        if (nativeAdMangerShowAdListener != null) {
                            nativeAdMangerShowAdListener.showFail(0);
                        }
                    }
                }
            }, 300);
        }

        /**
         * Resets the timer, then picks a path. A round under way means waiting only. No ad and no
         * round means starting a load and waiting. An ad already loaded is shown at once without
         * polling.
         */
        public void showAd(final Activity activity, final ViewGroup viewGroup, final long timeoutMillis, @LayoutRes int layoutRes, AdLoaderHelper adLoaderHelper, final NativeAdMangerShowAdListener nativeAdMangerShowAdListener) {
            this.beatTime = 0;
            this.layoutRes = layoutRes;
            BoxNatvieAdManager.this.adLoaderHelper = adLoaderHelper;
            // A load is already running, so no second round starts. reloadAd tells the caller the
            // ad is not ready, and polling waits for loadSuccess to fill mNativeAd.
            if (adLoaderHelper.getIsLoading()) {
                if (nativeAdMangerShowAdListener != null) {
                    nativeAdMangerShowAdListener.reloadAd();
                }
                if (BoxNatvieAdManager.this.debugMode) {
                    Log.v(BoxNatvieAdManager.TAG, "native show Ad ： show showAd ad is loading and beat");
                }
                doOverTimeBeat(activity, viewGroup, timeoutMillis, nativeAdMangerShowAdListener);
            } else if (BoxNatvieAdManager.this.mNativeAd == null) {
                if (nativeAdMangerShowAdListener != null) {
                    nativeAdMangerShowAdListener.reloadAd();
                }
                if (BoxNatvieAdManager.this.debugMode) {
                    Log.v(BoxNatvieAdManager.TAG, "native show Ad ： show showAd ad is no ad reload and bet");
                }
                // A null listener is passed because this path learns of the result only by polling
                // mNativeAd. A round that fails at once still polls until timeoutMillis runs out,
                // then reports showFail(0).
                adLoaderHelper.loadAd(BoxNatvieAdManager.this.mContext, null);
                doOverTimeBeat(activity, viewGroup, timeoutMillis, nativeAdMangerShowAdListener);
            } else {
                if (BoxNatvieAdManager.this.debugMode) {
                    Log.v(BoxNatvieAdManager.TAG, "native show Ad ： sbow  showAd ad");
                }
                if (BoxNatvieAdManager.this.isShowToast || AdUtil.isEnableAdToast()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (BoxNatvieAdManager.this.mContext != null) {
                                try {
                                    Toast.makeText(BoxNatvieAdManager.this.mContext, BoxNatvieAdManager.this.partname + ":" + BoxNatvieAdManager.this.mTempUesAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                } catch (Exception unused) {
                                }
                            }
                        }
                    });
                }
                // The stored layoutRes is passed to the ad's showAd. showSucc is sent only from
                // onAdImpressing, not when showAd returns.
                BoxNatvieAdManager.this.mNativeAd.showAd(activity, viewGroup, this.layoutRes, new AdShowListener() {
                    @Override
                    public void onAdNull() {
                        super.onAdNull();
                    }

                    @Override
                    public void onAdOpen() {
                        super.onAdOpen();
                    }

                    @Override
                    public void onAdImpressing() {
                        super.onAdImpressing();
                        if (nativeAdMangerShowAdListener != null) {
                            nativeAdMangerShowAdListener.showSucc();
                        }
                    }
                });
                // Cleared right after the hand-off, so a second showAd before the next load takes
                // the reload path.
                BoxNatvieAdManager.this.mNativeAd = null;
            }
        }

        private void doShowAdAction(Activity activity, ViewGroup viewGroup, @LayoutRes int layoutRes, final NativeAdMangerShowAdListener nativeAdMangerShowAdListener) {
            BoxNatvieAdManager.this.mNativeAd.showAd(activity, viewGroup, layoutRes, new AdShowListener() {
                @Override
                public void onAdImpressing() {
                    super.onAdImpressing();
                    if (nativeAdMangerShowAdListener != null) {
                        nativeAdMangerShowAdListener.showSucc();
                    }
                    BoxNatvieAdManager.this.mNativeAd.getAdInfo();
                }
            });
            BoxNatvieAdManager.this.mNativeAd = null;
        }

        /**
         * Gives every show callback an empty default, so each use overrides only the callbacks it
         * needs, such as onAdImpressing.
         */
        public class AdShowListener implements INativeAd.onIntAdShowListener {
            public void onAdClose() {
            }

            public void onAdImpressing() {
            }

            public void onAdNull() {
            }

            public void onAdOpen() {
            }

            public void onClicked() {
            }

            public AdShowListener() {
            }
        }
    }

    public void setTestLevelGroups(String groups) {
    }
}
