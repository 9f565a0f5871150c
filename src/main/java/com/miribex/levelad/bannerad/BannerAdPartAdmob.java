/*
 * Wraps one Google Mobile Ads AdView for a single unit id behind the banner ad interface the
 * manager uses. loadAd builds a new adaptive-size view, then attaches load and paid-event
 * listeners and sends the request on the main looper. Results go to the manager's load listener.
 * showAd moves the loaded view into the given container and reports the outcome, and destroy
 * releases the view. Auto-refresh start and stop do nothing here.
 */
package com.miribex.levelad.bannerad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.miribex.levelad.AdUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class BannerAdPartAdmob extends NorraTecBannerAd {
    /**
     * Created by each loadAd and read by showAd; it is null before the first load and after
     * destroy.
     */
    private AdView mAdView;
    public boolean adLoaded = false;

    /**
     * The posted runnable reads the field through this when it runs, not when it was posted.
     */
    public static AdView getAdView(BannerAdPartAdmob bannerAdPartAdmob) {
        return bannerAdPartAdmob.mAdView;
    }

    /**
     * 构造函数
     */
    public BannerAdPartAdmob(String id) {
        adUnitId = id;
    }

    @Override
    public void loadAd(final Activity activity, final OnBannerAdLoadListener listener) {
        // Each load creates a new AdView sized to the current screen width, after releasing the
        // one an earlier load built; showAd refuses the new view until it reports a load.
        if (mAdView != null) {
            mAdView.destroy();
        }
        adLoaded = false;
        // Built with the application context, not the activity.
        mAdView = new AdView(activity.getApplicationContext());
        mAdView.setAdUnitId(adUnitId);

        // The SDK needs the unit id and ad size set on an AdView before loadAd is called.
        mAdView.setAdSize(getAdSize(activity.getApplicationContext()));
        // Listener setup and the request are posted to the main looper, so loadAd returns before
        // the request starts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
           @Override
           public void run() {
              getAdView(BannerAdPartAdmob.this).setAdListener(new AdListener() {
                 @Override
                 public void onAdClicked() {
                    super.onAdClicked();
                 }

                 @Override
                 public void onAdClosed() {
                 }

                 @Override
                 public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Every load error is reported as code 0; the manager then moves to the next
                    // queued unit.
                    if (listener != null) {
                       listener.loadFailed(BannerAdPartAdmob.this,0);
                    }
                 }

                 @Override
                 public void onAdImpression() {
                    super.onAdImpression();
                 }

                 @Override
                 public void onAdLoaded() {
                    // The flag is set only here and reset by the next loadAd.
                    adLoaded = true;
                    if (listener != null) {
                       listener.loadSuccess(BannerAdPartAdmob.this);
                    }
                 }

                 @Override
                 public void onAdOpened() {
                 }
              });

              getAdView(BannerAdPartAdmob.this).setOnPaidEventListener(new OnPaidEventListener() {
                 @Override
                 public void onPaidEvent(@NonNull AdValue adValue) {
                    // Each paid event is passed on with the "BANNER" format tag.
                    AdUtil.logAdmobEvent(adValue, "BANNER");
                 }
              });

              getAdView(BannerAdPartAdmob.this).loadAd(new AdRequest.Builder().build());
           }
        });
    }

    /**
     * Anchored adaptive banner size for the current screen width in dp
     * @param context Context
     */
    private AdSize getAdSize(Context context) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        float density = display.density;
        // Example: 1080 px at density 2.75 is 392.7 dp, and adding 0.5 before truncation gives
        // 393, so the width is rounded to the nearest dp.
        int adWidthDp = (int) ((display.widthPixels / density) + 0.5f);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidthDp);
    }


    @Override
    public void showAd(Activity activity, ViewGroup layout, OnBannerAdShowListener listener) {
        // A show before onAdLoaded fails through onAdShowFail, which in the manager clears
        // currentAd and the flags.
        if (!adLoaded) {
            if (listener != null){
                listener.onAdShowFail(this);
            }
            return;
        }

        if (mAdView != null && adLoaded) {
            //show
            layout.removeAllViews();

            try {
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so an earlier container is emptied first.
                ViewGroup parent = (ViewGroup) mAdView.getParent();
                if (parent != null && parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
            } catch (Exception e) {

            }

            layout.addView(mAdView);

            if (listener != null) {
                // Reported as shown once it is attached; no impression is awaited.
                listener.onAdShowed(this);
            }
        }
    }

    @Override
    public void startAutoRefresh() {

    }

    @Override
    public void stopAutoRefresh() {

    }

    @Override
    public void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Nulled so the next loadAd builds a new view without destroying this one again.
        mAdView = null;
    }
}
