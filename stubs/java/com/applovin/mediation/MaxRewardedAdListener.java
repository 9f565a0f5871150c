// Stand-in for com.applovin.mediation.MaxRewardedAdListener of the AppLovin MAX SDK (not on the class path here).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
