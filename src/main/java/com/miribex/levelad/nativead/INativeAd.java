/*
 * Defines the base for one native ad slot: subclasses load through loadAd, report through the
 * stored load listener, and render into a caller's container with showAd. The base holds the
 * loadSuccess and loadFailed flags that subclass callbacks set, and a timeout that reads them.
 * setupTimeOut starts a thread that sleeps for getTimeoutSeconds and then posts to mHandler.
 * mHandler reports loadFailed with code 0 only if neither flag is set by then, so a subclass must
 * set one of the flags when its load ends, or the timeout reports a failure as well.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.miribex.utils.AdBaseInfo;

public abstract class INativeAd {

    public abstract void loadAd(Context mContext, onIntAdLoadListener loadListener);

    public abstract void showAd(Activity activity, ViewGroup container, @LayoutRes int nativeAdLayout, onIntAdShowListener showListener);
    public abstract void showAd(onIntAdShowListener showListener);

    public abstract void dispose();

    public String adUnitId;
    public onIntAdLoadListener loadListener;
    public onIntAdShowListener showListener;
    private boolean sameAsNextPriority=false;

    private boolean loadSuccess;
    private boolean loadFailed;
    public abstract boolean initallow();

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

    /**
     * Subclasses can override this default of 35; setupTimeOut multiplies it by 1000, giving a
     * 35000 ms sleep.
     */
    public int getTimeoutSeconds() {
        return 35;
    }

    public void setupTimeOut(){
        Thread timeoutThread= new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(getTimeoutSeconds()*1000);
                    // The message is sent from the timeout thread but handled on the looper that
                    // the Handler was bound to when this ad was constructed.
                    getHandler(INativeAd.this).sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        timeoutThread.start();
    }

    private boolean allowedLoad;

    /**
     * Subclasses may override this and ignore the stored flag, as NativeAdPartApplovin does by
     * always returning true.
     */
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
            if(loadListener!=null){
                loadListener.loadFailed(INativeAd.this,0);
            }
        }
    };

    public static Handler getHandler(INativeAd nativeAd) {
        return nativeAd.mHandler;
    }

    public interface onIntAdLoadListener {
        void loadSuccess(INativeAd ad);

        void loadFailed(INativeAd ad,int code);
    }

    public interface onIntAdShowListener {
        void onAdClose();

        void onAdOpen();

        void onAdImpressing();

        void onAdNull();

        void onClicked();
    }

    public abstract void setOnIntAdLoadListener(onIntAdLoadListener loadListener);

    public abstract int getShowPriority();

    public abstract String getClassname();

    public abstract AdBaseInfo getAdInfo();
}
