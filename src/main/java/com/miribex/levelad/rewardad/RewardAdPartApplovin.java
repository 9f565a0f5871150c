/*
 * Wraps an AppLovin MAX rewarded ad in the same load and show contract as the other reward part.
 * loadAd fetches the MAX ad for the unit id and installs one listener. That listener reports load
 * results to the load listener passed in. It forwards display, hide, click, failure and reward
 * events to the public showListener field, which is read when each event arrives. showAd stores
 * that listener and shows the ad only when the MAX ad reports ready; otherwise it calls
 * onAdNotReady.
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.miribex.levelad.AdUtil;

public class RewardAdPartApplovin extends NorraTecRewardAd{
    private MaxRewardedAd mMaxRewardedAd;
    public OnRewardAdShowListener showListener;
    public MaxAd loadedMaxAd;

    public RewardAdPartApplovin(String unitid){
        this.adUnitId = unitid;
    }

    @Override
    public boolean initallow() {
        // initallow returns false, but allowedLoad below is overridden to return true, so this
        // flag never blocks a load.
        return false;
    }

    @Override
    public void setOnRewardAdLoadListener(OnRewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public String getClassname() {
        // Returns null as the part name, and 0 below as its show priority.
        return null;
    }

    @Override
    public int getShowPriority() {
        return 0;
    }

    @Override
    public boolean allowedLoad() {
        return true;
    }

    @Override
    public void loadAd(Activity context, OnRewardAdLoadListener loadListener) {
        setOnRewardAdLoadListener(loadListener);
        // A new listener is set on each load, replacing the one from any earlier call.
        mMaxRewardedAd = MaxRewardedAd.getInstance(adUnitId, context);

        mMaxRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                loadedMaxAd = ad;
                // Marks the result, as the AdMob part does, so the load timeout does not report
                // a failure after it.
                setLoadSuccess(true);
                if (loadListener != null) {
                    loadListener.loadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                setLoadFailed(true);
                if (loadListener != null) {
                    loadListener.loadFailed();
                }
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                if (showListener != null) {
                    showListener.onAdShowedFullScreenContent();
                }
            }

            @Override
            public void onAdHidden(@NonNull MaxAd ad) {
                if (showListener != null) {
                    showListener.onAdDismissedFullScreenContent();
                }
            }

            @Override
            public void onAdClicked(@NonNull MaxAd ad) {
                if (showListener != null) {
                    showListener.onAdClicked();
                }
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
                if (showListener != null) {
                    // The MaxError is not passed on, and the failure is reported with code 0.
                    showListener.onAdFailedToShowFullScreenContent(0);
                }
            }

            @Override
            public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
                if (showListener != null) {
                    // The reward is reported with false and an empty name, then logged as a MAX ad
                    // event.
                    showListener.onUserEarnedReward(false,"");
                }

                AdUtil.logMaxAdEvent(ad);
            }
        });
        mMaxRewardedAd.loadAd();
    }

    @Override
    public void showAd(Activity context, OnRewardAdShowListener showListener) {
        this.showListener = showListener;

        // A missing ad and one that is not yet ready both give onAdNotReady, so a caller with a
        // listener gets an answer even when nothing can be shown.
        if(mMaxRewardedAd == null){
            if (showListener != null) {
                showListener.onAdNotReady();
            }
            return;
        }

        if (!mMaxRewardedAd.isReady()) {
            if (showListener != null) {
                showListener.onAdNotReady();
            }
            return;
        }
        mMaxRewardedAd.showAd();
    }

    @Override
    public void dispose() {

    }
}
