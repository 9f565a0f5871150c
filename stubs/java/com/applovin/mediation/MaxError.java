// Stand-in for com.applovin.mediation.MaxError of the AppLovin MAX SDK (not on the class path here).
package com.applovin.mediation;

public interface MaxError {
    MaxAdWaterfallInfo getWaterfall();

    String getAdLoadFailureInfo();
}
