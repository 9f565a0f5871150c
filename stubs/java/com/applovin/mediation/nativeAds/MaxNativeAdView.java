// Stand-in for com.applovin.mediation.nativeAds.MaxNativeAdView of the AppLovin MAX SDK (not on
// the class path here): inflates the binder's layout and finds the bound views in it.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * This stub binds only five asset views, while the SDK's view also has others, such as the
 * advertiser text view and the options view group.
 */
public class MaxNativeAdView extends FrameLayout {
    private final TextView titleTextView;
    private final TextView bodyTextView;
    private final ImageView iconImageView;
    private final ViewGroup mediaContentViewGroup;
    private final TextView callToActionButton;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        titleTextView = find(root, binder.titleTextViewId, TextView.class);
        bodyTextView = find(root, binder.bodyTextViewId, TextView.class);
        iconImageView = find(root, binder.iconImageViewId, ImageView.class);
        mediaContentViewGroup = find(root, binder.mediaContentViewGroupId, ViewGroup.class);
        callToActionButton = find(root, binder.callToActionButtonId, TextView.class);
    }

    private static <T> T find(View root, int id, Class<T> type) {
        if (id == 0) {
            return null;
        }
        View view = root.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getBodyTextView() {
        return bodyTextView;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public ViewGroup getMediaContentViewGroup() {
        return mediaContentViewGroup;
    }

    public TextView getCallToActionButton() {
        return callToActionButton;
    }
}
