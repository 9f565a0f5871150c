// Stand-in for com.applovin.mediation.MaxAdWaterfallInfo of the AppLovin MAX SDK (not on the class path here).
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
}
