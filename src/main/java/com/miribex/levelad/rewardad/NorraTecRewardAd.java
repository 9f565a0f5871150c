/*
 * Defines the base for one rewarded ad slot: subclasses load and show against an Activity and
 * report through the load and show listeners. The base holds loadSuccess and loadFailed flags and
 * a timeout. setupTimeOut starts a thread that sleeps for getTimeoutSeconds and then posts to
 * mHandler, which calls loadFailed only when neither flag has been set by then.
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class NorraTecRewardAd  {
    public abstract void loadAd(Activity chosenActivity, OnRewardAdLoadListener loadListener);

    public abstract void showAd(Activity chosenActivity, OnRewardAdShowListener showListener);

    public String adUnitId;

    public abstract void dispose();

    public abstract boolean initallow();

    /**
     * Does nothing here; subclasses that need a Context can override it.
     */
    public void setContext(Context mContext){

    }

    public boolean debugMode = false;

    /**
     * A one-way switch: nothing in this class sets debugMode back to false.
     */
    public void setDebugMode() {
        debugMode = true;
    }

    public OnRewardAdLoadListener loadListener;

    public abstract int getShowPriority();

    public abstract void setOnRewardAdLoadListener(OnRewardAdLoadListener loadListener);

    public abstract String getClassname();


    private boolean sameAsNextPriority=false;

    private boolean loadSuccess;
    private boolean loadFailed;

    public interface OnRewardAdShowListener {
        void onAdDismissedFullScreenContent();

        void onAdFailedToShowFullScreenContent(int error);

        void onAdShowedFullScreenContent();

        void onUserEarnedReward(boolean success, String amount);

        void onAdClicked();

        void onAdNotReady();

    }

    public interface OnRewardAdLoadListener {
        void loadSuccess();

        void loadFailed();
    }



    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public int getTimeoutSeconds() {
        // This default of 10 gives a 10000 ms sleep in setupTimeOut, shorter than the 35 seconds
        // of the native ad base; subclasses can override it.
        return 10;
    }

    public void setupTimeOut(){
        Thread timeoutThread= new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(getTimeoutSeconds()*1000);
                    // handleMessage runs on the looper that this object's Handler was bound to
                    // when the ad was constructed, not on the sleeping thread.
                    getHandler(NorraTecRewardAd.this).sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        timeoutThread.start();
    }

    private boolean allowedLoad;

    public boolean allowedLoad() {
        return allowedLoad;
    }

    public void setAllowedLoad(boolean allowedLoad) {
        this.allowedLoad = allowedLoad;
    }

    // Reports a load failure when neither success nor failure arrived before the timeout.
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isLoadSuccess()){
                return;
            }
            if(isLoadFailed()){
                return;
            }
            // Unlike the native variant, this listener gets no ad reference or error code, so it
            // cannot tell a timeout apart from a failure reported by an implementation.
            if(loadListener!=null){
                loadListener.loadFailed();
            }
        }
    };

    public static Handler getHandler(NorraTecRewardAd rewardAd) {
        return rewardAd.mHandler;
    }
}
