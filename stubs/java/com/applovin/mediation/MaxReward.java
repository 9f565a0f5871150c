// Stand-in for com.applovin.mediation.MaxReward of the AppLovin MAX SDK (not on the class path here).
package com.applovin.mediation;

public interface MaxReward {
}
