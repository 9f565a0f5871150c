/*
 * Keeps one banner loader per business-type key and takes it through an id-list fetch, a waterfall
 * load and a timed show. loadAd builds the id list on a worker thread and posts it back to the
 * main looper. There each entry becomes a banner object in adQueue, and the entries are loaded
 * front first; each failure polls the next until one succeeds and becomes currentAd. showAd puts a
 * loaded ad into the container. If none is ready, it starts a load and checks every 300 ms until
 * the ad arrives or the time runs out. The manager and its inner listener classes share isLoading,
 * isLoaded and currentAd, and the listeners reset them after each final load or show outcome.
 */
package com.miribex.levelad.bannerad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.miribex.levelad.AdSetUpListener;
import com.miribex.levelad.AdUtil;
import com.miribex.levelad.LevelAdIdsBuild;
import com.miribex.utils.CachedThreadExecutor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BannerAdManager {
    /**
     * The ad that finished loading and waits to be shown. AdLoaderListenr.loadSuccess sets it, and
     * it is cleared as soon as it is handed to a container.
     */
    public NorraTecBannerAd currentAd;

    /**
     * Application context taken from the activity in loadAd and used only by the debug toasts; it
     * is null until the first loadAd call.
     */
    private Context mContext;

    /**
     * The business-type key this manager was created for; it is passed to the id-list builder and
     * prefixed to toast text.
     */
    private String mPId;

    private boolean isShowToast = false;

    /**
     * True from the id fetch or first queued load until a load succeeds, the queue runs out, or a
     * show outcome other than a timeout resets it.
     */
    public boolean isLoading = false;
    public boolean isLoaded = false;

    /**
     * Banner objects still to try, taken front first by poll; a tried entry is not put back, so
     * once the queue is empty the next loadAd fetches a new list.
     */
    public final LinkedList adQueue = new LinkedList();

    /**
     * Shared by all callers, so every call with the same key gets the same manager and the same
     * load state.
     */
    private static HashMap<String,BannerAdManager> _HsInstance = new HashMap<>();

    private BannerAdManager(String pId) {
        mPId = pId;
    }

    /**
     * Creates the manager on first use of a key; two calls with "home" return one object, while
     * "home" and "level" return two.
     */
    public static BannerAdManager getInstance(String businessType) {
        if (_HsInstance.get(businessType) == null) {
            _HsInstance.put(businessType, new BannerAdManager(businessType));
        }
        return _HsInstance.get(businessType);
    }
    /**
     * 实际广告加载
     */
    private void loadAdActure(Activity activity, OnBannerAdManagerLoadListener listener) {
         // An empty queue returns without setting isLoading, so both callers check or fill the
         // queue before calling.
         if (adQueue.size() == 0) {
             return;
         }
         isLoading = true;

         // Polling removes the entry, so a failure chain never tries the same unit twice.
         final  NorraTecBannerAd next = (NorraTecBannerAd)(adQueue.poll());
         if (isShowToast || AdUtil.isEnableAdToast()) {
             new Handler(Looper.getMainLooper()).post(new Runnable() {
                 @Override
                 public void run() {
                     try {
                         Toast.makeText(mContext, mPId + ":" + next.adUnitId + ": start load", Toast.LENGTH_SHORT).show();
                     } catch (Exception e) {
                     }
                 }
             });
         }
         // The listener carries the activity and the caller's listener, so a failure can start the
         // next queued unit with the same pair.
         next.loadAd(activity, new AdLoaderListenr(activity, listener));
    }


    /**
     * 加载广告
     * @param activity
     * @param listener
     */
    public void loadAd(final Activity activity, final OnBannerAdManagerLoadListener listener) {
        // A second call during a load is dropped without calling its listener; only the first
        // caller's listener hears the result.
        if (isLoading) {
            return;
        }

        // An ad loaded but not yet shown is reported at once instead of loading another.
        if (isLoaded && currentAd != null) {
            if (listener!=null){
                listener.loadSucc();
            }
            return;
        }

        // Stored for the toasts posted by this class and its listeners.
        mContext = activity.getApplicationContext();

        // Units left from an earlier list are tried before a new list is fetched.
        if (adQueue != null && adQueue.size() > 0) {
            loadAdActure(activity, listener);
        } else {
            // Loading from here on, so a call made while the list is fetched starts no second fetch.
            isLoading = true;
            final Context applicationContext = activity.getApplicationContext();
            final AdSetUpListener setUpListener = new AdSetUpListener() {
                @Override
                public void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> list) {
                    // The fetch is over; loadAdActure sets isLoading again. A null or empty id
                    // list queues nothing, and the listener is never called.
                    isLoading = false;
                    if (list!=null&&list.size()>0){
                        for (int i = 0; i < list.size(); i++) {
                            LevelAdIdsBuild.IdsInfo idsInfo = list.get(i);
                            // Queued in list order, so the first entry is the first unit tried.
                            adQueue.add(BannerAdCreate.creatBannerAd(activity.getApplicationContext(), idsInfo.getAdtype(), idsInfo.getId()));
                        }
                        loadAdActure(activity, listener);
                    }
                }
            };
            // The list is built off the main thread, and the result is posted to the main looper
            // so queue changes and load calls run there.
            CachedThreadExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //获取广告列表
                    final List<LevelAdIdsBuild.IdsInfo> idlist = LevelAdIdsBuild.creatLevelAdisBuild(applicationContext, mPId).getIdlist();//广告信息构建
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (setUpListener!=null){
                                setUpListener.onAdSetUpFinish(idlist);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 显示广告，渲染到容器view
     * @param activity activity
     * @param showtime 显示超时时间
     * @param layout 显示的容器
     * @param listener 显示回调
     */
    public void showAd(final Activity activity, final long showtime, final ViewGroup layout, final OnBannerAdManagerShowAdListener listener) {
        //启动显示帮助类
        new BannerAdShowHelper().showAd(activity,showtime,layout,listener);
    }

    /**
     * Toasts also appear whenever AdUtil.isEnableAdToast() returns true, whatever this flag holds.
     */
    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }


    /**
     * A new helper is created for each showAd call, so each show has its own elapsed time and
     * chain of checks; the handler binds to the looper of the creating thread.
     */
    public class BannerAdShowHelper{
        public final Handler handler = new Handler();
        /**
         * Milliseconds counted by the checks; it grows by 300 before each wait.
         */
        public long elapsedTime;
        public OnInnerBannerAdShowListener showListener;

        /**
         * Example with showtime 1000: elapsedTime becomes 300, 600, 900 and then 1200. The checks
         * at 300, 600 and 900 find no ad and re-arm, and the check at 1200 times out about 1.2 s
         * after the start.
         */
        private void doOverTimeBeat(final Activity activity,final long showtime, final ViewGroup layout,  final OnInnerBannerAdShowListener listener) {
            elapsedTime += 300L;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // currentAd is read at each check, so an ad that finishes loading between
                    // checks is picked up at the next one.
                    if (elapsedTime < showtime && currentAd == null) {
                        BannerAdShowHelper.this.doOverTimeBeat(activity,showtime, layout, listener);
                    } else if (elapsedTime >= showtime && currentAd == null) {
                        if (listener != null) {
                            listener.onAdTimeOut();
                        }
                    } else if (currentAd != null) {
                        if (isShowToast || AdUtil.isEnableAdToast()) {
                            final NorraTecBannerAd ad = currentAd;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(mContext, mPId + ":" + ad.adUnitId + ": show", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                        // Shown with the inner listener, which resets the manager state when the
                        // outcome arrives.
                        currentAd.showAd(activity,layout, listener);

                        // Cleared at once so a second show cannot hand the same ad to another
                        // container.
                        currentAd = null;
                    }
                }
            }, 300L);
        }

        /**
         * Takes one of three paths. During a load it waits for it (only if showtime > 0). With a
         * loaded ad it shows at once. Otherwise it starts a load without a load listener and waits
         * for it.
         */
        public void showAd(final Activity activity, final long showtime, final ViewGroup layout, final OnBannerAdManagerShowAdListener listener) {
            elapsedTime = 0L;
            showListener = new OnInnerBannerAdShowListener(listener);
            // No new load starts here; with showtime 0 or less the caller only gets reloadAd and
            // this call shows nothing.
            if (isLoading) {
                if (listener != null) {
                    listener.reloadAd();
                }
                if (showtime > 0) {
                    doOverTimeBeat(activity,showtime,layout, showListener);
                    return;
                }
                return;
            }
            // Both must hold; currentAd without isLoaded, or the reverse, takes the reload branch.
            if (currentAd != null && isLoaded) {
                if (isShowToast || AdUtil.isEnableAdToast()) {
                    final NorraTecBannerAd ad = currentAd;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(mContext, mPId + ":" + ad.adUnitId + ": show", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                currentAd.showAd(activity,layout, showListener);

                currentAd = null;

            } else {
                if (listener != null) {
                    listener.reloadAd();
                }

                // Passed a null listener, so load results reach the caller only through the checks
                // below.
                loadAd(activity, null);
                // Without a positive showtime the load still starts, but the ad waits in currentAd
                // for a later showAd.
                if (showtime > 0) {
                    doOverTimeBeat(activity,showtime, layout,showListener);
                }
            }
        }
    }



    /**
     * 加载广告回调
     */
    public interface  OnBannerAdManagerLoadListener{
        void loadSucc();
        void loadFail(int value);
    }

    /**
     * 显示广告回调
     */
    public interface OnBannerAdManagerShowAdListener{
        void onAdColse();
        void onAdClick();
        void reloadAd();
        void showSucc(NorraTecBannerAd ad);
        void showFail(int value);
        void onAdDisplayed(NorraTecBannerAd ad, MaxAd maxAd);
        void onAdTimeOut();
    }

    /**
     * Every final show outcome resets currentAd and isLoaded. All but a timeout reset isLoading too;
     * after a timeout the load still running clears it, so the next loadAd does not start a second.
     */
    public class OnInnerBannerAdShowListener implements NorraTecBannerAd.OnBannerAdShowListener {
        public final OnBannerAdManagerShowAdListener listener;
        public OnInnerBannerAdShowListener(OnBannerAdManagerShowAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdNull(NorraTecBannerAd adPart) {
            if (listener != null) {
                listener.showFail(0);
            }

            currentAd = null;
            isLoaded = false;
            isLoading = false;
        }

        @Override
        public void onClicked(NorraTecBannerAd adPart) {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdShowed(NorraTecBannerAd adPart) {
            if (listener != null) {
                listener.showSucc(adPart);
            }

            currentAd = null;
            isLoaded = false;
            isLoading = false;
        }

        @Override
        public void onAdShowFail(NorraTecBannerAd adPart) {
            if (listener != null) {
                listener.showFail(0);
            }

            currentAd = null;
            isLoaded = false;
            isLoading = false;
        }

        /**
         * Called by the checks in BannerAdShowHelper when the wait runs out.
         */
        public void onAdTimeOut() {
            if (listener != null) {
                // -1 marks a timeout, while the other failure paths report 0.
                listener.showFail(-1);
            }

            currentAd = null;
            isLoaded = false;
        }
    }


    /**
     * One instance exists per unit tried. On failure it creates the next with the same activity
     * and caller listener, so the caller's listener is called once, at the end of the chain.
     */
    public class AdLoaderListenr implements NorraTecBannerAd.OnBannerAdLoadListener {

        public Activity activity;

        public final OnBannerAdManagerLoadListener listener;
        public AdLoaderListenr(Activity activity, OnBannerAdManagerLoadListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void loadSuccess(NorraTecBannerAd adPart) {
            // State is set before the toast and callback, so a caller that shows from loadSucc
            // finds the ad ready.
            isLoaded = true;
            isLoading = false;
            currentAd = adPart;
            //onToast
            if (isShowToast || AdUtil.isEnableAdToast()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(mContext, mPId + ":" + adPart.adUnitId + ": loaded", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // Releases the activity once the chain ends; the final-failure path below does the
            // same.
            activity = null;
            if (listener != null) {
                listener.loadSucc();
            }
        }

        @Override
        public void loadFailed(final NorraTecBannerAd adPart, int errorCode) {
            // Waterfall step: with queue [A, B, C], A failing starts B under a new listener. If C
            // fails too, the poll returns null and the caller gets loadFail(0).
            NorraTecBannerAd next = (NorraTecBannerAd)(adQueue.poll());
            if (next != null) {
                if (isShowToast || AdUtil.isEnableAdToast()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(mContext, mPId + ":" + next.adUnitId + ": start load", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                // isLoading stays true across this step, so loadAd calls made meanwhile are
                // dropped.
                next.loadAd(activity, new AdLoaderListenr(activity, listener));
                return;
            }
            if (isShowToast || AdUtil.isEnableAdToast()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(mContext, mPId + ":" + adPart.adUnitId + ": load fail", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // Queue used up: the state is reset so the next loadAd fetches a fresh id list.
            currentAd = null;
            isLoaded = false;
            isLoading = false;
            activity = null;

            if (listener != null) {
                listener.loadFail(0);
            }
        }
    }

}
