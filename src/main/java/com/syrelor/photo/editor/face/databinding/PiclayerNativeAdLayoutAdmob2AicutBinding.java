/*
 * Binds the piclayer_native_ad_layout_admob2_aicut layout, rooted at a NativeAdView, to nine typed
 * child views: app icon, body, call-to-action, headline, a text ad icon, media view, top bar,
 * media container and a sponsor text. inflate builds the tree and calls bind, which checks the ids
 * in that order and returns a binding only when all are present. Its first eight ids are the same
 * R.id constants that NativeAdStyleShareBinding uses, because an id name maps to one constant
 * across layouts.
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

public final class PiclayerNativeAdLayoutAdmob2AicutBinding implements ViewBinding {
    /**
     * Declared as NativeAdView, so getRoot hands callers the ad view without a cast.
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

    @NonNull
    public final TextView adIcon;

    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final ConstraintLayout lyAdtopbar;

    @NonNull
    public final FrameLayout mediaViewContainer;

    /**
     * Found by tip_sponser. It is the one field this class has that NativeAdStyleShareBinding
     * lacks; that class has mediaViewLayout in its place.
     */
    @NonNull
    public final TextView tipSponser;

    /**
     * Private, so instances come only from bind, and every field is non-null once a binding
     * exists.
     */
    private PiclayerNativeAdLayoutAdmob2AicutBinding(@NonNull NativeAdView rootView,
            @NonNull ImageView adAppIcon, @NonNull TextView adBody,
            @NonNull Button adCallToAction, @NonNull TextView adHeadline, @NonNull TextView adIcon,
            @NonNull MediaView adMedia, @NonNull ConstraintLayout lyAdtopbar,
            @NonNull FrameLayout mediaViewContainer, @NonNull TextView tipSponser) {
        this.rootView = rootView;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adMedia = adMedia;
        this.lyAdtopbar = lyAdtopbar;
        this.mediaViewContainer = mediaViewContainer;
        this.tipSponser = tipSponser;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static PiclayerNativeAdLayoutAdmob2AicutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout attributes are ignored and the view stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PiclayerNativeAdLayoutAdmob2AicutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets parent generate the root's layout params while the
        // return value stays the NativeAdView.
        View root = inflater.inflate(R.layout.piclayer_native_ad_layout_admob2_aicut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PiclayerNativeAdLayoutAdmob2AicutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each lookup uses ViewBindings.findChildViewById, which searches below rootView and
        // returns null, not an exception, when an id is absent. The null checks turn that into a
        // jump out of the block.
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

            id = R.id.tip_sponser;
            TextView tipSponser = ViewBindings.findChildViewById(rootView, id);
            if (tipSponser == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned a view; the root cast still requires a
            // NativeAdView.
            return new PiclayerNativeAdLayoutAdmob2AicutBinding((NativeAdView) rootView, adAppIcon,
                    adBody, adCallToAction, adHeadline, adIcon, adMedia, lyAdtopbar,
                    mediaViewContainer, tipSponser);
        }
        // getResourceName yields a package:id/name form, for example ending in id/tip_sponser when
        // only the sponsor text is missing. The exception type is NullPointerException whichever
        // view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
