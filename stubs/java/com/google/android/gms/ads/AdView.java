// Stand-in for com.google.android.gms.ads.AdView of the Google Mobile Ads SDK (not served here): a
// banner view that loads a plain placeholder banner (its listeners: the shared AdMobAdEvents).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    /**
     * Each banner impression reports a fixed estimated 1000 micros in USD here, unlike the SDK,
     * which reports the value of the ad it served.
     */
    private final AdMobAdEvents events = new AdMobAdEvents(1000L, null);
    private String adUnitId;
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        events.setAdListener(listener);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        events.setOnPaidEventListener(listener);
    }

    /**
     * The AdRequest is ignored in this stub; only the ad unit id chooses the outcome.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        AdMobStandIn.request(adUnitId, new Runnable() {
            @Override
            public void run() {
                if (events.isDestroyed()) {
                    return;
                }
                removeAllViews();
                View banner = AdMobStandIn.placeholder(getContext(), "Test Ad · AdMob banner");
                banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        events.click();
                    }
                });
                addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
                loaded = true;
                events.newAd();
                if (events.adListener() != null) {
                    events.adListener().onAdLoaded();
                }
                if (isAttachedToWindow()) {
                    events.impression();
                }
            }
        }, new AdMobStandIn.OnFail() {
            @Override
            public void onFail(LoadAdError error) {
                if (!events.isDestroyed() && events.adListener() != null) {
                    events.adListener().onAdFailedToLoad(error);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            events.impression();
        }
    }

    public void destroy() {
        events.destroy();
        removeAllViews();
    }
}
