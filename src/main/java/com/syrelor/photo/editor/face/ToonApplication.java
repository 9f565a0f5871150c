/*
 * Sets up process-wide services once when the app process starts, before any activity runs.
 * attachBaseContext installs MultiDex, then onCreate keeps the application context for the static
 * getContext. It then records whether this is a first launch, and brings up analytics, rating
 * counters, the ad SDKs and local ad config. Finally it attaches billing to the process lifecycle
 * and starts event tracking. subscribeUserStateLive is shared state that screens observe to react
 * to the user's subscription status.
 */
package com.syrelor.photo.editor.face;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.miribex.levelad.LevelAdLocalJsonManager;
import com.syrelor.photo.editor.face.billing.BillingClientLifecycle;
import com.syrelor.photo.editor.face.event.ShuoSPointEvent;
import com.syrelor.photo.editor.face.rateview.RateUtil;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.ads.MobileAds;

import org.obvivex.lib.sysutillib.AppInitializeUtil;
import org.obvivex.lib.sysutillib.PreferencesUtil;

public class ToonApplication extends Application {
    /**
     * Holds the application context and is set in onCreate, so getContext returns null until
     * onCreate has run.
     */
    private static Context mContext;
    public static boolean firstOpenUser = false;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes from secondary dex files can be
        // loaded by everything that onCreate starts.
        MultiDex.install(base);
    }

    /**
     * Starts as false, so observers see "not subscribed" until some other code posts a new value.
     */
    public static MutableLiveData<Boolean> subscribeUserStateLive = new MutableLiveData<>(false);


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }


        // TextUtils.isEmpty covers both a missing (null) and an empty stored value. This check
        // runs before setUserInitialize, so it reads the stored entry as it was at process start.
        if (TextUtils.isEmpty(PreferencesUtil.get(mContext, "app_initialize_config", "version_code_number"))) {
            firstOpenUser = true;
        }

        AppInitializeUtil.setUserInitialize(this);

        //Flurry
        try {
            // Analytics setup sits inside try/catch so a failure here is only logged and the rest
            // of onCreate still runs.
            int monitorMode = FlurryPerformance.ALL;
            new FlurryAgent.Builder()
                    .withDataSaleOptOut(false) //CCPA - Do Not Sell My Personal Information
                    .withCaptureUncaughtExceptions(true)
                    .withIncludeBackgroundSessionsInMetrics(true)
                    .withPerformanceMetrics(monitorMode)
                    .build(this, "YOUR_FLURRY_API_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rate_us
        RateUtil.setOldUserFlag(this);
        RateUtil.recUseAppOnce(this);

        //google-ads
        MobileAds.initialize(mContext);

        // AppLovin
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", this)
                .setMediationProvider("max")
                .build();

        // The initialization callback is empty, so nothing here waits for or reacts to the SDK's
        // configuration result.
        AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
        LevelAdLocalJsonManager.getInstance().setLocalJsonFile(this, "ad_json_local.json");
        LevelAdLocalJsonManager.getInstance().setApp_ad_version(5);

        // Add the BillingClientLifecycle to the Lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(BillingClientLifecycle.getInstance(this));

        ShuoSPointEvent.shuoInit(this);
    }

    public static Context getContext() {
        return mContext;
    }
}
