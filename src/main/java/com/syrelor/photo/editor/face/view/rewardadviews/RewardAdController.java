/*
 * Puts a reward-video gate in front of an action. On a tap, users whose subscription state is
 * exactly false must watch an ad, while everyone else goes straight to onUserEarnedToNext.
 * setUpReWardAdManager and setUpViews must run before onWatchAdClick, because the click path uses
 * the activity, loading overlay and error-tip views they provide. While an ad loads, the overlay
 * is shown. The ad manager's listener then hides it, shows a timed error tip on failure, and on
 * close forwards to the callback only if onAdEarn fired for that ad.
 */
package com.syrelor.photo.editor.face.view.rewardadviews;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.levelad.rewardad.RewardAdManager;
import com.syrelor.photo.editor.face.R;
import com.syrelor.photo.editor.face.ToonApplication;
import com.syrelor.photo.editor.face.view.ToastUtil;
import com.garleren.libutils.NetWorkUtil;

public class RewardAdController {

    /**
     * Receiver of onUserEarnedToNext; it may be null, in which case subscribed or earned clicks
     * simply call nothing.
     */
    private OnRewardAdViewListener mCallback;
    public interface OnRewardAdViewListener {
        void onUserEarnedToNext();
    }


    /**
     * Set in onAdEarn; cleared each time an ad is asked for, so every ad must earn its own reward.
     */
    public boolean userEarned = false;

    public RewardAdManager rewardAdManager; //激励视频
    public LoadingRewardAdView loadingView;
    public Activity activity;
    public ConstraintLayout errorTipLayout; // 错误提示
    public TextView errorTipText;

    public final long tipDismissDelay = 3000; // 3s
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the controller; it
     * runs the delayed hiding of error tips.
     */
    public final Handler handler = new Handler();

    public void setOnRewardAdViewListener(OnRewardAdViewListener callBack) {
        mCallback = callBack;
    }

    public void setUpReWardAdManager(RewardAdManager rewardAdManager) {
        this.rewardAdManager = rewardAdManager;
    }

    public void setUpViews(Activity activity) {
        this.activity = activity;
        // For a null or finishing activity no views are built, so loadingView and the tip fields
        // stay null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout containerLayout = this.activity.findViewById(R.id.effect_watch_ad_dialog_container);

        loadingView = new LoadingRewardAdView(this.activity);
        // The overlay is added hidden; because hide is posted, it becomes GONE once the view runs
        // that task.
        loadingView.hide();
        containerLayout.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        errorTipLayout = activity.findViewById(R.id.dialog_tips_error);
        errorTipText = activity.findViewById(R.id.txt_error_content);
    }


    public void onWatchAdClick() {
        // Boolean.FALSE.equals treats a null live value as not false, so an unknown subscription
        // state skips the ad and calls the callback directly.
        if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
            // 检测网络
            if (!NetWorkUtil.isNetworkAvailable(activity)) {
                showNoNetWorkDialog();
            } else {
                ladingAndShowAd();
            }
        }
        else {
            if (mCallback != null) {
                mCallback.onUserEarnedToNext();
            }
        }

    }

    private void showNoNetWorkDialog() {
        showErrorTip(activity.getString(R.string.text_no_network_message));
    }

    /***
     * 显示加载中并展示激励视频
     */
    private void ladingAndShowAd() {
        userEarned = false;
        showProcessing();
        if (rewardAdManager != null && activity != null) {
            // With the 10 seconds from RewardAdConfig this passes 10000 ms to showAd.
            rewardAdManager.showAd(activity, RewardAdConfig.getVideoPrepartime() * 1000, mOnAdShowListener);
        }
    }


    public void hideProcessing() {
        if (loadingView != null) {
            loadingView.hide();
        }

    }

    public void showProcessing() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    /**
     * Leaving the screen mid-load hides the overlay and marks the request as user-cancelled on the
     * manager; if the overlay is not showing, nothing changes.
     */
    public void onActivityStop() {
        if (loadingView.isShow()) {
            loadingView.hide();
            unListenAd();
        }

    }

    public void reSetAllViews() {
        hideProcessing();
    }

    public void unListenAd() {
        if (rewardAdManager != null) {
            rewardAdManager.setUserCancel(true);
        }
    }

    /**
     * Consumes the back press only while the overlay is up, cancelling the pending ad as
     * onActivityStop does; otherwise it returns false so the activity handles back.
     */
    public boolean onKeyBackPress() {
        if (loadingView.isShow()) {
            loadingView.hide();
            unListenAd();
            return true;
        } else {
            return false;
        }
    }

    private RewardAdManager.OnRewardAdManagerShowAdListener mOnAdShowListener = new RewardAdManager.OnRewardAdManagerShowAdListener() {
        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdColse() {
            handleAdClose(RewardAdController.this);
        }

        @Override
        public void onAdTimeOut() {
            // A timeout and a show failure are handled alike: the "not ready" tip appears, then
            // the overlay is hidden if it is still showing.
            handleLoadingTimeOut(RewardAdController.this);
            ToastUtil.showDebugToast(activity, "onAdTimeOut");
            handleRewardFail(RewardAdController.this);
        }

        @Override
        public void onAdEarn() {
            // 获取奖励成功
            ToastUtil.showDebugToast(activity, "onAdEarn");
            userEarned = true;
        }

        @Override
        public void showFail(int errorNum) {
            handleLoadingTimeOut(RewardAdController.this);
            ToastUtil.showDebugToast(activity, "showFail，errorCode：" + errorNum);
            handleRewardFail(RewardAdController.this);
        }

        @Override
        public void showSucc() {
            ToastUtil.showDebugToast(activity, "showSucc");
            // This acts only while the overlay is still up, so a cancelled request does nothing
            // here. Otherwise it asks the manager to load another ad and removes the overlay.
            if (loadingView.isShow()) {
                if (rewardAdManager != null && activity != null) {
                    rewardAdManager.load(activity, null);
                }
                hideProcessing();
            }
        }

        @Override
        public void reloadAd() {
            ToastUtil.showDebugToast(activity, "reloadAd");
            // Brings the overlay back while the manager reloads, so later callbacks that check
            // isShow will act again.
            showProcessing();
        }
    };

    public static void handleAdClose(RewardAdController controller) {
        controller.onRewardAdClose();
    }

    private void onRewardAdClose() {
        // Closing after onAdEarn passes the gate. Closing early shows the "not finished" tip, and
        // the user must tap again, which starts a fresh ad with userEarned reset.
        if (userEarned) {
            if (mCallback != null) {
                mCallback.onUserEarnedToNext();
            }
        } else {
            showADNotFinishDialog();
            ToastUtil.showDebugToast(activity, "Ad not finish yet, please try again!");
        }
    }

    private void showADNotFinishDialog() {
        showErrorTip(activity.getString(R.string.ad_not_finish_tip));
    }

    private void showErrorTip(String msg) {
        errorTipText.setText(msg);

        errorTipLayout.setVisibility(View.VISIBLE);
        // Each call posts its own hide after tipDismissDelay (3000 ms); earlier pending hides are
        // not removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorTipLayout.setVisibility(View.GONE);
            }
        }, tipDismissDelay);
    }

    public static void handleLoadingTimeOut(RewardAdController controller) {
        controller.showADLoadingTimeOutDialog();
    }

    private void showADLoadingTimeOutDialog() {
        showErrorTip(activity.getString(R.string.ad_not_ready_tip));
    }

    public static void handleRewardFail(RewardAdController controller) {
        controller.showRewardFail();
    }

    private void showRewardFail() {
        // The isShow guard leaves the overlay and debug toast alone when the user has already
        // cancelled the request.
        if (loadingView.isShow()) {
            hideProcessing();
            String msg = "showRewardFail";
            ToastUtil.showDebugToast(activity, msg);
        }
    }

    private void showTimeOutDialog() {
        showErrorTip(activity.getString(R.string.server_busy_tip));
    }

}
