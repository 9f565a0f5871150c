// Stand-in for com.applovin.mediation.MaxAdViewAdListener of the AppLovin MAX SDK (not on the class path here).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
