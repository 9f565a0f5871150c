// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration of the AppLovin MAX SDK (not on the class path here).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
