// Stand-in for com.applovin.mediation.MaxAdRevenueListener of the AppLovin MAX SDK (not on the class path here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
