/*
 * Loads and shows one AdMob rewarded ad for the shared reward ad flow. loadAd requests the ad, and
 * on success it records the result, keeps the ad through prepareRewardAd and tells the caller.
 * showAd stores the show listener and displays the kept ad. Full screen, reward and paid events
 * then go to whatever show listener is stored when each event arrives, so showAd must set it
 * before the ad opens.
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.miribex.levelad.AdUtil;
import com.miribex.levelad.LevelTestGroupUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardAdPartAdmob extends NorraTecRewardAd {
    private RewardedAd mRewardedAd;
    private Context mContext;
    /**
     * Loading is enabled at once, because initallow here always returns true.
     */
    public RewardAdPartAdmob(Context context, String adUnitId){
        mContext = context;
        this.adUnitId = adUnitId;
        setAllowedLoad(initallow());
    }

    @Override
    public boolean initallow() {
        return true;
    }

    @Override
    public int getShowPriority() {
        // Returns 1, where the AppLovin part returns 0.
        return 1;
    }

    @Override
    public void setOnRewardAdLoadListener(OnRewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public final int getTimeoutSeconds() {
        // The timeout is looked up by the key admob_reward, the same string getClassname returns.
        return LevelTestGroupUtils.getOverTime(mContext,"admob_reward");
    }

    @Override
    public void loadAd(Activity context, OnRewardAdLoadListener loadListener) {
        // When loading is not allowed, the call returns before storing the listener, so the caller
        // hears neither success nor failure.
        if (!allowedLoad()) return;
        setOnRewardAdLoadListener(loadListener);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad is requested with the stored context, not the activity passed in; setContext
        // changes that context.
        RewardedAd.load(mContext, adUnitId,
                adRequest, new RewardedAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (debugMode) {
                    Log.v("RewardAd", "reward ad fail " + loadAdError.getMessage());
                }
                setLoadFailed(true);
                // This is the listener passed to this call, which shadows the field of the same
                // name.
                if (loadListener != null) {
                    loadListener.loadFailed();
                }
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                if (debugMode) {
                    Log.v("RewardAd", "reward ad load ");
                }
                // The ad is stored before the listener is told of success, so a showAd made from
                // inside loadSuccess shows this ad.
                setLoadSuccess(true);
                prepareRewardAd(RewardAdPartAdmob.this, rewardedAd);
                if (loadListener != null) {
                    loadListener.loadSuccess();
                }
            }
        });
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        mContext = context;
    }


    private OnRewardAdShowListener mAdShowListener;
    public static void prepareRewardAd(RewardAdPartAdmob thiz, final RewardedAd ad){
        thiz.doRewardAdShowPrepare(ad);
    }
    public static OnRewardAdShowListener getAdShowListener(RewardAdPartAdmob thiz){
        return  thiz.mAdShowListener;
    }
    /**
     * Keeps the new ad, replacing any earlier one, and wires its callbacks before loadSuccess
     * runs.
     */
    private void doRewardAdShowPrepare(final RewardedAd ad){
        mRewardedAd = ad;
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdDismissedFullScreenContent() {
                if(getAdShowListener(RewardAdPartAdmob.this) != null){
                    getAdShowListener(RewardAdPartAdmob.this).onAdDismissedFullScreenContent();
                }
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                if(getAdShowListener(RewardAdPartAdmob.this) != null){
                    // The AdError is dropped, and the code 0 is reported for every show failure.
                    getAdShowListener(RewardAdPartAdmob.this).onAdFailedToShowFullScreenContent(0);
                }
            }
            @Override
            public void onAdShowedFullScreenContent() {
                if(getAdShowListener(RewardAdPartAdmob.this) != null){
                    getAdShowListener(RewardAdPartAdmob.this).onAdShowedFullScreenContent();
                }
            }
        });
        mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Each paid event goes to the shared logging helper with the label REWARDED.
                AdUtil.logAdmobEvent(adValue, "REWARDED");
            }
        });


    }

    /**
     * Returns true only when the ad was served through a mediation adapter named
     * FacebookMediationAdapter or FacebookAdapter; a null adapter name gives false.
     */
    private boolean isShowCoverView(RewardedAd ad){
        ResponseInfo responseInfo = ad.getResponseInfo();
        String adapterClassName = responseInfo.getMediationAdapterClassName();

        if (adapterClassName != null && ("FacebookMediationAdapter".equals(adapterClassName) || "FacebookAdapter".equals(adapterClassName))){
            return true;
        }
        return false;
    }


    @Override
    public void showAd(Activity activity, OnRewardAdShowListener showListener) {
        // The listener is stored before the null check, so with no ad loaded the call returns and
        // the caller gets no callback.
        mAdShowListener = showListener;
        if(mRewardedAd == null) return;
        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                if(getAdShowListener(RewardAdPartAdmob.this) != null){
                    // Reports the reward with true and the name admob_reward; the AppLovin part
                    // passes false and an empty name.
                    getAdShowListener(RewardAdPartAdmob.this).onUserEarnedReward(true,getClassname());
                }
            }
        });
    }

    @Override
    public void dispose() {
        // Only the ad reference is cleared and the show listener stays; a new loadAd is needed
        // before showAd can show again.
        if(mRewardedAd != null){
            mRewardedAd = null;
        }
    }

    @Override
    public String getClassname() {
        return "admob_reward";
    }
}
