// Stand-in for com.google.android.gms.ads.nativead.MediaView of the Google Mobile Ads SDK (not
// served here): shows the native ad's placeholder media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdMobStandIn;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showMedia(NativeAd ad) {
        removeAllViews();
        addView(AdMobStandIn.placeholder(getContext(), ad.getHeadline()),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
