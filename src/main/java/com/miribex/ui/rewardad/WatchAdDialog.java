/*
 * Provides a view whose tapped element starts a rewarded ad through a RewardAdManager. It turns
 * the manager's callbacks into a smaller set of dialog events. setLayout inflates the layout and
 * hooks up the tap. setRewardAdManager and setShowAdActivity must be called before the first tap,
 * since the tap uses both. When the ad closes, it asks the manager to load the next ad before it
 * tells the listener.
 */
package com.miribex.ui.rewardad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.levelad.rewardad.RewardAdManager;

public class WatchAdDialog extends ConstraintLayout {
    public final Context context;
    public @LayoutRes int layoutRes;
    public @IdRes int clickViewId;
    public View layoutView;
    public OnWatchAdDialogListener listener;

    public RewardAdManager rewardAdManager;
    public Activity adActivity;
    public long adTimeout;
    public WatchAdDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void doWatchAd(){
        // The timeout given to setRewardAdManager is passed along, and the manager reports its
        // expiry through onAdTimeOut.
        rewardAdManager.showAd(adActivity,
                adTimeout,
                new RewardAdManager.OnRewardAdManagerShowAdListener() {
                    @Override
                    public void showSucc() {
                        if(listener != null){
                            listener.onShowAdSucc();
                        }
                    }
                    @Override
                    public void showFail(int code) {
                        if(listener != null){
                            listener.onShowAdFail();
                        }
                    }
                    @Override
                    public void reloadAd() {
                    }
                    @Override
                    public void onAdEarn() {
                        if(listener != null){
                            listener.onShowEarn();
                        }
                    }

                    @Override
                    public void onAdColse() {
                        // Loads the next ad with no load listener, so that load's result is not
                        // reported here; the listener is told of the close afterwards.
                        rewardAdManager.load(adActivity,null);
                        if(listener != null){
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdTimeOut() {
                        if(listener != null){
                            listener.onShowAdTimeOut();
                        }
                    }

                    @Override
                    public void onAdClick() {

                    }
                });
    }

    public void setupView(){

    }

    /**
     * Inflates layoutRes into this view and attaches the tap handler. viewId must name a view in
     * that layout, since the lookup result is used without a null check.
     */
    public void setLayout(@LayoutRes int layout,@IdRes int viewId,@IdRes int adPartViewId){
        this.layoutRes = layout;
        this.clickViewId = viewId;
        layoutView = LayoutInflater.from(context).inflate(this.layoutRes, this, true);
        View view = layoutView.findViewById(this.clickViewId);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerWatchAd(WatchAdDialog.this);
            }
        });

    }

    public View getThisView(){
        return layoutView;
    }

    public void setOnWatchAdDialogListener(OnWatchAdDialogListener listener){
        this.listener = listener;
    }
    public void setRewardAdManager(RewardAdManager adManager, long timeout){
        this.rewardAdManager = adManager;
        this.adTimeout = timeout;
    }
    public void setShowAdActivity(Activity adShowActivity){
        this.adActivity = adShowActivity;
    }
    /**
     * Static entry point that the tap handler uses to reach the private doWatchAd.
     */
    public static void triggerWatchAd(WatchAdDialog thiz){
        thiz.doWatchAd();
    }

    public interface OnWatchAdDialogListener{
        void onShowEarn();
        void onShowAdSucc();
        void onShowAdFail();
        void onShowAdTimeOut();
        void onAdClose();
    }
}
