/*
 * Binds the layout_home_tab_item layout, a ConstraintLayout holding a frame background, a title
 * text and an underline image. The inflate overloads build the tree and pass its root to bind.
 * bind looks up the three children in that order and either returns an object holding them or
 * throws, naming the first missing id. Each bind call creates a new object for the tree it is
 * given.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class LayoutHomeTabItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The result of findChildViewById is checked against FrameLayout when it is assigned in bind.
     * A layout that gives home_tab_bg another view class therefore fails with ClassCastException
     * rather than with the missing-view exception.
     */
    @NonNull
    public final FrameLayout homeTabBg;

    @NonNull
    public final TextView tabTitleName;

    @NonNull
    public final ImageView tabTitleUnderline;

    private LayoutHomeTabItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout homeTabBg, @NonNull TextView tabTitleName,
            @NonNull ImageView tabTitleUnderline) {
        this.rootView = rootView;
        this.homeTabBg = homeTabBg;
        this.tabTitleName = tabTitleName;
        this.tabTitleUnderline = tabTitleUnderline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the return value the layout's own root; inflating with attach true
        // would return parent instead.
        View root = inflater.inflate(R.layout.layout_home_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeTabItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.home_tab_bg;
            FrameLayout homeTabBg = ViewBindings.findChildViewById(rootView, id);
            if (homeTabBg == null) {
                break missingId;
            }

            id = R.id.tab_title_name;
            TextView tabTitleName = ViewBindings.findChildViewById(rootView, id);
            if (tabTitleName == null) {
                break missingId;
            }

            id = R.id.tab_title_underline;
            ImageView tabTitleUnderline = ViewBindings.findChildViewById(rootView, id);
            if (tabTitleUnderline == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a ConstraintLayout.
            return new LayoutHomeTabItemBinding((ConstraintLayout) rootView, homeTabBg,
                    tabTitleName, tabTitleUnderline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
