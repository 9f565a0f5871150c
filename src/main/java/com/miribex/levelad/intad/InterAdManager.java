/*
 * Loads and shows one interstitial per placement id through a waterfall of ads. loadAd fetches the
 * placement's id list on a worker thread, builds one ad per entry into adQueue on the main thread
 * and loads the head; AdLoaderListenr moves to the next queued ad on each failure and stores the
 * first success in loadedAd. IntAdShowHelper shows loadedAd when isAdReady is set, otherwise
 * starts or waits on a load and polls every 300 ms until an ad arrives or the timeout passes.
 * isLoading, isAdReady, loadedAd and adQueue are shared by these paths, and OnIntAdShowListener
 * clears loadedAd once an ad shows or fails.
 */
package com.miribex.levelad.intad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.miribex.levelad.AdSetUpListener;
import com.miribex.levelad.AdUtil;
import com.miribex.levelad.LevelAdIdsBuild;
import com.miribex.utils.CachedThreadExecutor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class InterAdManager {
    /**
     * Every failure code this class passes to its listeners is this value; the code from an ad's
     * own load failure is dropped.
     */
    public final static int DEFAULT_CODE = 0;
    /**
     * Ads not yet tried, taken from the head by poll. Entries left after a success stay for later
     * loads: with the list A, B, C, if A fails and B loads, the next loadAd after B shows starts
     * with C, and the id list is fetched again only once the queue is empty.
     */
    public final LinkedList adQueue = new LinkedList<>();
    public NorraTecIntAd loadedAd;
    public boolean isLoading = false;
    public boolean isAdReady = false;
    public final IntAdShowHelper showHelper = new IntAdShowHelper();
    /**
     * Set by cancelShowAd and reset by each showAd; once set, the next beat stops the poll loop
     * without a timeout callback.
     */
    public boolean isCancelled = false;
    public boolean isDebugMode = false;
    private boolean isShowToast = false;
    /**
     * One manager per placement id, created on first request; nothing in this class removes an
     * entry.
     */
    private static HashMap<String, InterAdManager> _HsInstance = new HashMap();
    private String mPId;
    private Context mContext;

    private InterAdManager(String pId) {
        this.mPId = pId;
    }

    private String getPId() {
        return this.mPId;
    }

    public static InterAdManager getInstace(String pId) {

        if (_HsInstance.get(pId) == null) {

            _HsInstance.put(pId, new InterAdManager(pId));
        }
        return _HsInstance.get(pId);
    }

    /**
     * An empty queue returns without setting isLoading or calling the listener. Otherwise
     * isLoading stays true through the waterfall until AdLoaderListenr reports a success or runs
     * out of ads.
     */
    private void startLoad(Activity activity, OnIntAdManagerLoadListener loadListener) {
        if (this.adQueue.size() == 0) {

            return;
        }
        isLoading = true;
        final NorraTecIntAd intAd = (NorraTecIntAd) this.adQueue.poll();
        // Debug toasts are posted to the main thread and any failure to show them is ignored;
        // mContext comes from loadAd.
        if (isShowToast || AdUtil.isEnableAdToast()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(mContext, getPId() + ":" + intAd.adUnitId + ":start load", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }

                }
            });
        }
        intAd.loadAd(activity, new AdLoaderListenr(activity, loadListener));
    }

    /**
     * A call made while loading or with an ad ready returns at once, so its loadListener is never
     * called; only the listener of the call that started the load hears the result.
     */
    public void loadAd(Activity activity, OnIntAdManagerLoadListener loadListener) {
        // Stored before the guards so toasts have a context even when this call loads nothing.
        mContext = activity.getApplicationContext();
        if (isLoading) {

            return;
        }
        if (isAdReady) {

            return;
        }
        try {
            if (adQueue != null && adQueue.size() > 0) {
                startLoad(activity, loadListener);
            } else {
                // Loading from here on, so a call made while the list is fetched starts no second
                // fetch.
                isLoading = true;

                final Context applicationContext = activity.getApplicationContext();
                AdSetUpListener setUpListener = new AdSetUpListener() {
                    @Override
                    public void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> idlist) {
                        // The fetch is over; startLoad sets isLoading again. A null or empty list
                        // ends here with no listener callback.
                        isLoading = false;
                        if (null == idlist || idlist.size() == 0) {
                            return;

                        }
                        for (int i = 0; i < idlist.size(); ++i) {
                            LevelAdIdsBuild.IdsInfo idsInfo = idlist.get(i);
                            // Each id becomes one ad, queued in list order, so the first entry of
                            // the list is loaded first.
                            NorraTecIntAd intAd = IntAdCreator.creatIntAd(activity.getApplicationContext(), idsInfo.getAdtype(), idsInfo.getId());
                            adQueue.add(intAd);
                        }
                        startLoad(activity, loadListener);
                    }
                };
                // Fetch the ad id list off the main thread, then deliver it on the main thread
                CachedThreadExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        LevelAdIdsBuild build = LevelAdIdsBuild.creatLevelAdisBuild(applicationContext, getPId());
                        final List<LevelAdIdsBuild.IdsInfo> idlist = build.getIdlist();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != setUpListener) {
                                    setUpListener.onAdSetUpFinish(idlist);
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Resets isCancelled so a cancel from an earlier show does not stop this one.
     */
    public void showAd(Activity activity, long timeout, OnIntAdManagerShowAdListener showAdListener) {

        this.isCancelled = false;
        this.showHelper.showAd(activity, timeout, showAdListener);
    }

    /**
     * Acts only through doOverTimeBeat; an ad already passed to its own showAd is not stopped.
     */
    public void cancelShowAd() {
        this.isCancelled = true;
    }

    /**
     * Only enables Log.v output in the show path, and nothing here turns it off again.
     */
    public void setDebugMode() {

        isDebugMode = true;
    }

    public void setShowToast(boolean isShow) {

        this.isShowToast = isShow;
    }


    public class IntAdShowHelper {
        public long elapsedTime;
        /**
         * Bound to the Looper of the thread that creates the manager, so the beat runs on that
         * thread.
         */
        public final Handler handler = new Handler();
        /**
         * Replaced on each showAd, so an ad shown later by the beat reports to the latest caller's
         * listener.
         */
        public OnIntAdShowListener showListener;

        public void showAd(final Activity activity, final long timeout, final OnIntAdManagerShowAdListener showAdListener) {
            this.showListener = new OnIntAdShowListener(showAdListener);
            // An earlier call's beat loop ends here, so only this call's loop counts elapsedTime.
            handler.removeCallbacksAndMessages(null);
            this.elapsedTime = 0L;
            // While a load runs, the caller gets reloadAd and, with a positive timeout, waits on
            // the beat; no second load is started.
            if (isLoading) {
                if (null != showAdListener) {
                    showAdListener.reloadAd();
                }
                if (isDebugMode) {
                    Log.v("IntAdManager", "Init show Ad ： show showAd ad is loading and beat");
                }
                if (timeout > 0L) {
                    doOverTimeBeat(activity, timeout, showAdListener);
                }
                return;
            }
            if ((loadedAd != null) && (isAdReady)) {
                if (isDebugMode) {
                    Log.v("IntAdManager", "Int  show Ad ： sbow  showAd ad");
                }

                if (isShowToast || AdUtil.isEnableAdToast()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    Toast.makeText(mContext, getPId() + ":" + loadedAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
                loadedAd.showAd(activity, this.showListener);
            } else {
                // No ad and no load: one is started without a manager listener and the call waits
                // on the beat; with a timeout of zero or less the caller gets only reloadAd and
                // this call shows nothing later.
                if (null != showAdListener) {
                    showAdListener.reloadAd();
                }
                if (isDebugMode) {
                    Log.v("IntAdManager", "Init show Ad ： show showAd ad is no ad reload and bet");
                }
                loadAd(activity, null);
                if (timeout > 0L) {
                    doOverTimeBeat(activity, timeout, showAdListener);
                }
            }
        }

        // Polls every 300 ms until an ad is loaded or the timeout passes
        private void doOverTimeBeat(final Activity activity, final long timeout, final OnIntAdManagerShowAdListener showAdListener) {
            // elapsedTime is raised before the 300 ms wait, so at each check it equals the time
            // waited. With timeout 1000 the checks fall at 300, 600, 900 and 1200 ms and
            // onAdTimeOut comes at 1200; with 900 it comes at 900.
            elapsedTime += 300L;
            if (isCancelled) {


                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDebugMode) {
                        Log.v("IntAdManager", "show int ad do beat ：" + String.valueOf(elapsedTime));
                    }
                    // Only loadedAd is tested, so any load that finishes during the wait,
                    // including one started by another call, is shown here.
                    if (elapsedTime < timeout && loadedAd == null) {
                        doOverTimeBeat(activity, timeout, showAdListener);
                    } else {

                        if (elapsedTime >= timeout && loadedAd == null) {

                            if (null != showAdListener) {
                                showAdListener.onAdTimeOut();
                            }
                        } else {

                            if (loadedAd != null) {

                                if (isDebugMode) {
                                    Log.v("IntAdManager", "show ad beat ：get ad and begin show past time = " + String.valueOf(elapsedTime));
                                }

                                if ((isShowToast || AdUtil.isEnableAdToast())) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mContext != null) {
                                                try {
                                                    Toast.makeText(mContext, getPId() + ":" + loadedAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {
                                                }
                                            }

                                        }
                                    });
                                }
                                loadedAd.showAd(activity, IntAdShowHelper.this.showListener);
                            }
                        }
                    }
                }
            }, 300L);
        }
    }

    public interface OnIntAdManagerLoadListener {
        void loadSucc();

        void loadFail(int code);
    }

    /**
     * showFail always receives DEFAULT_CODE; reloadAd means no ad was ready and a load is running
     * or was just started.
     */
    public interface OnIntAdManagerShowAdListener {
        void showSucc();

        void reloadAd();

        void showFail(int code);

        void onAdColse();

        void onAdClick();

        void onAdTimeOut();

    }

    /**
     * Listener for one ad of the waterfall; each failure builds a new one for the next ad,
     * carrying the same activity and manager listener.
     */
    public class AdLoaderListenr implements NorraTecIntAd.OnIntAdLoadListener {
        public final OnIntAdManagerLoadListener loadListener;
        public Activity activity;

        public AdLoaderListenr(Activity activity, OnIntAdManagerLoadListener listener) {
            this.activity = activity;
            this.loadListener = listener;
        }

        @Override
        public void loadSuccess(final NorraTecIntAd ad) {
            // isLoading stays true across failures and is cleared only here or when the queue runs
            // out.
            isAdReady = true;
            isLoading = false;
            loadedAd = ad;

            if ((isShowToast || AdUtil.isEnableAdToast())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            try {
                                Toast.makeText(mContext, getPId() + ":" + ad.adUnitId + ":loaded", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }

                    }
                });
            }
            // Drops the activity reference once the load is over.
            activity = null;
            if (loadListener != null) {

                loadListener.loadSucc();
            }
        }

        // Falls through to the next queued ad; reports failure once the queue is empty
        @Override
        public void loadFailed(final NorraTecIntAd ad, int code) {
            // The next ad loads with the same activity and listener while isLoading stays true, so
            // loadAd and showAd keep treating the manager as busy.
            final NorraTecIntAd nextAd = (NorraTecIntAd) adQueue.poll();
            if (nextAd != null) {
                if ((isShowToast || AdUtil.isEnableAdToast())) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(mContext, getPId() + ":" + nextAd.adUnitId + ":start load", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                            }
                        }
                    });
                }


                nextAd.loadAd(activity, new AdLoaderListenr(activity, loadListener));
            } else {
                if ((isShowToast || AdUtil.isEnableAdToast())) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                try {
                                    Toast.makeText(mContext, getPId() + ":" + ad.adUnitId + ":load fail", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }

                        }
                    });
                }

                // Queue exhausted: the flags are cleared so the next loadAd fetches the id list
                // again.
                activity = null;
                isAdReady = false;
                isLoading = false;
                if (loadListener != null) {

                    loadListener.loadFail(DEFAULT_CODE);
                }

            }
        }
    }

    /**
     * Forwards the events of one shown ad to the showAd caller's listener, which may be null.
     */
    public class OnIntAdShowListener implements NorraTecIntAd.OnIntAdShowListener {
        public final OnIntAdManagerShowAdListener showAdListener;

        public OnIntAdShowListener(OnIntAdManagerShowAdListener showAdListener) {
            this.showAdListener = showAdListener;
        }

        @Override
        public void onAdShowed(NorraTecIntAd ad) {
            if (showAdListener != null) {
                showAdListener.showSucc();
            }
            // Clearing these makes the next showAd start a new load instead of reusing the shown
            // ad.
            loadedAd = null;
            isAdReady = false;
        }

        @Override
        public void onClicked(NorraTecIntAd ad) {
            if (showAdListener != null) {
                showAdListener.onAdClick();
            }
        }

        /**
         * Closing only forwards the event; no reload starts here.
         */
        @Override
        public void onAdClose(NorraTecIntAd ad) {
            if (showAdListener != null) {
                showAdListener.onAdColse();
            }
        }

        /**
         * Reports failure but keeps loadedAd and isAdReady, so the next showAd tries the same ad
         * again.
         */
        @Override
        public void onAdNull(NorraTecIntAd ad) {

            if (showAdListener != null) {
                showAdListener.showFail(DEFAULT_CODE);
            }
        }

        @Override
        public void onAdShowFail(NorraTecIntAd ad) {
            if (showAdListener != null) {
                showAdListener.showFail(DEFAULT_CODE);
            }
            // As after a show, the failed ad is dropped so the next showAd loads again.
            loadedAd = null;
            isAdReady = false;
        }
    }
}
