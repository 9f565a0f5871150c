/*
 * Binds the native_ad_style_share layout, whose root is a Google Mobile Ads NativeAdView, to typed
 * fields for the ad's icon, headline, body, call-to-action button, media view and the containers
 * around them. The inflate overloads create the tree and pass its root to bind. bind looks up nine
 * children in a fixed order and throws on the first missing one. The returned object holds these
 * views with the root, and getRoot returns the NativeAdView typed as such.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdStyleShareBinding implements ViewBinding {
    /**
     * Typed NativeAdView, unlike the ConstraintLayout roots of the dialog bindings, so getRoot
     * returns the ad view itself.
     */
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final ImageView adAppIcon;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final Button adCallToAction;

    @NonNull
    public final TextView adHeadline;

    /**
     * adIcon is a TextView, while adAppIcon is the ImageView; the two are distinct views with
     * distinct ids.
     */
    @NonNull
    public final TextView adIcon;

    /**
     * MediaView comes from the Google Mobile Ads native ad package, so this layout depends on that
     * library.
     */
    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final ConstraintLayout lyAdtopbar;

    @NonNull
    public final FrameLayout mediaViewContainer;

    @NonNull
    public final ConstraintLayout mediaViewLayout;

    /**
     * Takes all nine children in the same order that bind checks them.
     */
    private NativeAdStyleShareBinding(@NonNull NativeAdView rootView, @NonNull ImageView adAppIcon,
            @NonNull TextView adBody, @NonNull Button adCallToAction, @NonNull TextView adHeadline,
            @NonNull TextView adIcon, @NonNull MediaView adMedia,
            @NonNull ConstraintLayout lyAdtopbar, @NonNull FrameLayout mediaViewContainer,
            @NonNull ConstraintLayout mediaViewLayout) {
        this.rootView = rootView;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adMedia = adMedia;
        this.lyAdtopbar = lyAdtopbar;
        this.mediaViewContainer = mediaViewContainer;
        this.mediaViewLayout = mediaViewLayout;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeAdStyleShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdStyleShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view the NativeAdView itself rather than the parent,
        // which the cast in bind needs.
        View root = inflater.inflate(R.layout.native_ad_style_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdStyleShareBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // The checks run in field order. With nine required views, a change in the layout's ids
        // shows up here as an exception on the first id that no longer matches.
        missingId: {
            id = R.id.ad_app_icon;
            ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (adAppIcon == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView adBody = ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (adCallToAction == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
            if (adHeadline == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            TextView adIcon = ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.ad_media;
            MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }

            id = R.id.ly_adtopbar;
            ConstraintLayout lyAdtopbar = ViewBindings.findChildViewById(rootView, id);
            if (lyAdtopbar == null) {
                break missingId;
            }

            id = R.id.media_view_container;
            FrameLayout mediaViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (mediaViewContainer == null) {
                break missingId;
            }

            id = R.id.media_view_layout;
            ConstraintLayout mediaViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (mediaViewLayout == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's top view is not a
            // NativeAdView, even when all nine children exist.
            return new NativeAdStyleShareBinding((NativeAdView) rootView, adAppIcon, adBody,
                    adCallToAction, adHeadline, adIcon, adMedia, lyAdtopbar, mediaViewContainer,
                    mediaViewLayout);
        }
        // Example: if only ly_adtopbar is absent, the first six lookups succeed and id is left at
        // ly_adtopbar. The message then ends with id/ly_adtopbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
