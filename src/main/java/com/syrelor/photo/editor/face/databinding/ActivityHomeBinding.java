/*
 * Holds typed references to the views of the activity_home layout, so callers reach them as fields
 * instead of looking them up one by one. An instance comes from inflate, which builds the layout
 * and hands the new tree to bind, or from bind on a tree that already exists. bind looks up eleven
 * child views by ID in a fixed order and stops at the first one that is absent, throwing with that
 * view's resource name. Because the constructor is private and only bind calls it, an instance
 * exists only once every lookup has returned a view.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;
import com.syrelor.photo.editor.face.utils.OnOffViewPager;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The inflated top-level view, kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clickRefresh;

  @NonNull
  public final ImageView homeBtnPro;

  @NonNull
  public final ImageView homeBtnSettings;

  @NonNull
  public final TabLayout homeTabLayout;

  @NonNull
  public final ConstraintLayout homeTopTitle;

  @NonNull
  public final OnOffViewPager homeViewPager;

  @NonNull
  public final ImageView imgNetwork;

  @NonNull
  public final ConstraintLayout lyNetworkError;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtNetwork1;

  @NonNull
  public final TextView txtNetwork2;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView clickRefresh,
      @NonNull ImageView homeBtnPro, @NonNull ImageView homeBtnSettings,
      @NonNull TabLayout homeTabLayout, @NonNull ConstraintLayout homeTopTitle,
      @NonNull OnOffViewPager homeViewPager, @NonNull ImageView imgNetwork,
      @NonNull ConstraintLayout lyNetworkError, @NonNull ProgressBar progressBar,
      @NonNull TextView txtNetwork1, @NonNull TextView txtNetwork2) {
    this.rootView = rootView;
    this.clickRefresh = clickRefresh;
    this.homeBtnPro = homeBtnPro;
    this.homeBtnSettings = homeBtnSettings;
    this.homeTabLayout = homeTabLayout;
    this.homeTopTitle = homeTopTitle;
    this.homeViewPager = homeViewPager;
    this.imgNetwork = imgNetwork;
    this.lyNetworkError = lyNetworkError;
    this.progressBar = progressBar;
    this.txtNetwork1 = txtNetwork1;
    this.txtNetwork2 = txtNetwork2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The layout's root therefore gets no layout params from a container
   * and is left unattached, so the caller must add it to a window or view itself.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the parent is used only to build the root's layout params.
    // Attaching is done separately below, which means bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the root of an inflated activity_home tree. Each of the eleven IDs
   * must be found below it, and the root must be a ConstraintLayout or the cast in the return
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID that failed.
    // The return at the block's end is reached only when all lookups succeed.
    missingId: {
      id = R.id.click_refresh;
      TextView clickRefresh = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in declaration order. If both home_btn_pro and txt_network2 were absent, the
      // error would name home_btn_pro, because it is reached first.
      if (clickRefresh == null) {
        break missingId;
      }

      id = R.id.home_btn_pro;
      ImageView homeBtnPro = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnPro == null) {
        break missingId;
      }

      id = R.id.home_btn_settings;
      ImageView homeBtnSettings = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnSettings == null) {
        break missingId;
      }

      id = R.id.home_tab_layout;
      TabLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.id.home_top_title;
      ConstraintLayout homeTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTopTitle == null) {
        break missingId;
      }

      id = R.id.home_view_pager;
      OnOffViewPager homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      id = R.id.img_network;
      ImageView imgNetwork = ViewBindings.findChildViewById(rootView, id);
      if (imgNetwork == null) {
        break missingId;
      }

      id = R.id.ly_network_error;
      ConstraintLayout lyNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (lyNetworkError == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_network1;
      TextView txtNetwork1 = ViewBindings.findChildViewById(rootView, id);
      if (txtNetwork1 == null) {
        break missingId;
      }

      id = R.id.txt_network2;
      TextView txtNetwork2 = ViewBindings.findChildViewById(rootView, id);
      if (txtNetwork2 == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a layout whose root has the wrong type
      // fails with ClassCastException rather than with the missing-ID error.
      return new ActivityHomeBinding((ConstraintLayout) rootView, clickRefresh, homeBtnPro,
          homeBtnSettings, homeTabLayout, homeTopTitle, homeViewPager, imgNetwork,
          lyNetworkError, progressBar, txtNetwork1, txtNetwork2);
    }
    // Reached only through a break. Turns the numeric ID into its resource name, of the form
    // package:id/entry, so a missing pager yields a message ending in id/home_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
