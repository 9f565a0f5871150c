/*
 * Binds the dialog_tips_view layout, whose root doubles as the dialogTipsView field, and finds the
 * cancel button, confirm button and detail text beneath it. bind checks these in that order and
 * throws on the first missing one, naming its resource. Otherwise it returns an object with fixed
 * references into that tree. Callers get a binding through either inflate overload, or by passing
 * an already inflated view to bind.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class DialogTipsViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; it is set by a cast in bind, never by a lookup.
     */
    @NonNull
    public final ConstraintLayout dialogTipsView;

    @NonNull
    public final Button dialogViewBtnCancel;

    @NonNull
    public final Button dialogViewBtnConfirm;

    @NonNull
    public final TextView txtDialogDetail;

    private DialogTipsViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout dialogTipsView, @NonNull Button dialogViewBtnCancel,
            @NonNull Button dialogViewBtnConfirm, @NonNull TextView txtDialogDetail) {
        this.rootView = rootView;
        this.dialogTipsView = dialogTipsView;
        this.dialogViewBtnCancel = dialogViewBtnCancel;
        this.dialogViewBtnConfirm = dialogViewBtnConfirm;
        this.txtDialogDetail = txtDialogDetail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTipsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTipsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView separately means bind always
        // receives the layout's own root. Inflating with attach true would return the parent
        // instead.
        View root = inflater.inflate(R.layout.dialog_tips_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTipsViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Assigned before any lookup, so a root of another type fails here with
            // ClassCastException before any id is checked.
            ConstraintLayout dialogTipsView = (ConstraintLayout) rootView;

            id = R.id.dialog_view_btn_cancel;
            Button dialogViewBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogViewBtnCancel == null) {
                break missingId;
            }

            id = R.id.dialog_view_btn_confirm;
            Button dialogViewBtnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (dialogViewBtnConfirm == null) {
                break missingId;
            }

            id = R.id.txt_dialog_detail;
            TextView txtDialogDetail = ViewBindings.findChildViewById(rootView, id);
            if (txtDialogDetail == null) {
                break missingId;
            }

            return new DialogTipsViewBinding((ConstraintLayout) rootView, dialogTipsView,
                    dialogViewBtnCancel, dialogViewBtnConfirm, txtDialogDetail);
        }
        // Only the three looked-up ids can reach here; the root's own id is never reported as
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
