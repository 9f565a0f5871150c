/*
 * Wraps the views of the apply_billing_dialog layout so callers reach them through typed fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up four required child views by id and throws on the first one that is absent.
 * Otherwise it stores them with the root in one object whose final fields all refer to that single
 * tree.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class ApplyBillingDialogBinding implements ViewBinding {
    /**
     * Exposed through getRoot; it is the same object bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentDialog;

    @NonNull
    public final ConstraintLayout itemBilling;

    @NonNull
    public final ConstraintLayout itemWatchVideo;

    @NonNull
    public final ImageView watchDialogClose;

    private ApplyBillingDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentDialog, @NonNull ConstraintLayout itemBilling,
            @NonNull ConstraintLayout itemWatchVideo, @NonNull ImageView watchDialogClose) {
        this.rootView = rootView;
        this.contentDialog = contentDialog;
        this.itemBilling = itemBilling;
        this.itemWatchVideo = itemWatchVideo;
        this.watchDialogClose = watchDialogClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApplyBillingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_ attributes are not turned into layout params
        // and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ApplyBillingDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the root afterwards, so parent, when given, still
        // supplies layout params for the root. attachToParent true requires a non-null parent,
        // since addView is then called on it.
        View root = inflater.inflate(R.layout.apply_billing_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ApplyBillingDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.content_dialog;
            ConstraintLayout contentDialog = ViewBindings.findChildViewById(rootView, id);
            if (contentDialog == null) {
                break missingId;
            }

            id = R.id.item_billing;
            ConstraintLayout itemBilling = ViewBindings.findChildViewById(rootView, id);
            if (itemBilling == null) {
                break missingId;
            }

            id = R.id.item_watch_video;
            ConstraintLayout itemWatchVideo = ViewBindings.findChildViewById(rootView, id);
            if (itemWatchVideo == null) {
                break missingId;
            }

            id = R.id.watch_dialog_close;
            ImageView watchDialogClose = ViewBindings.findChildViewById(rootView, id);
            if (watchDialogClose == null) {
                break missingId;
            }

            // Reached only when all four lookups found a view; the cast requires the layout's top
            // view to be a ConstraintLayout.
            return new ApplyBillingDialogBinding((ConstraintLayout) rootView, contentDialog,
                    itemBilling, itemWatchVideo, watchDialogClose);
        }
        // Turns the numeric id into a readable name of the form package:id/item_billing for the
        // message. When two views are missing, only the first one checked is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
