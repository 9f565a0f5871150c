/*
 * Binds the dialog_photo_selector_tips layout. inflate builds the tree, and bind collects a
 * container, a cancel image, a got-it button and a background image by id, plus the root itself
 * under a second field. Lookups run in a fixed order, and the first absent view ends the bind with
 * an exception naming it. The result holds fixed references into one tree, and getRoot returns the
 * top ConstraintLayout.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class DialogPhotoSelectorTipsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentCl;

    @NonNull
    public final ImageView photoSelectorCancel;

    @NonNull
    public final Button photoSelectorGotit;

    /**
     * Holds the same object as rootView; bind assigns it by casting the root rather than by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout photoselectorTips;

    @NonNull
    public final ImageView photpselectorTipsBg;

    private DialogPhotoSelectorTipsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentCl, @NonNull ImageView photoSelectorCancel,
            @NonNull Button photoSelectorGotit, @NonNull ConstraintLayout photoselectorTips,
            @NonNull ImageView photpselectorTipsBg) {
        this.rootView = rootView;
        this.contentCl = contentCl;
        this.photoSelectorCancel = photoSelectorCancel;
        this.photoSelectorGotit = photoSelectorGotit;
        this.photoselectorTips = photoselectorTips;
        this.photpselectorTipsBg = photpselectorTipsBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPhotoSelectorTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPhotoSelectorTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the return value the layout's own root. parent then
        // only supplies layout params unless attachToParent is true, and in that case parent must
        // not be null.
        View root = inflater.inflate(R.layout.dialog_photo_selector_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPhotoSelectorTipsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.content_cl;
            ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
            if (contentCl == null) {
                break missingId;
            }

            id = R.id.photo_selector_cancel;
            ImageView photoSelectorCancel = ViewBindings.findChildViewById(rootView, id);
            if (photoSelectorCancel == null) {
                break missingId;
            }

            id = R.id.photo_selector_gotit;
            Button photoSelectorGotit = ViewBindings.findChildViewById(rootView, id);
            if (photoSelectorGotit == null) {
                break missingId;
            }

            // Not looked up, because findChildViewById searches only below rootView, so the root
            // is used directly. Its place between the checks has no effect on which id is
            // reported.
            ConstraintLayout photoselectorTips = (ConstraintLayout) rootView;

            id = R.id.photpselector_tips_bg;
            ImageView photpselectorTipsBg = ViewBindings.findChildViewById(rootView, id);
            if (photpselectorTipsBg == null) {
                break missingId;
            }

            // rootView is passed twice, as the root and as photoselectorTips. A root that is not a
            // ConstraintLayout would already have failed at the earlier cast.
            return new DialogPhotoSelectorTipsBinding((ConstraintLayout) rootView, contentCl,
                    photoSelectorCancel, photoSelectorGotit, photoselectorTips, photpselectorTipsBg);
        }
        // Example: if photo_selector_gotit is absent, id still holds that value here. The message
        // then ends with id/photo_selector_gotit even if photpselector_tips_bg is missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
