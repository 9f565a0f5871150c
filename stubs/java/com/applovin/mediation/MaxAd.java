// Stand-in for com.applovin.mediation.MaxAd of the AppLovin MAX SDK (not on the class path here).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    double getRevenue();
}
