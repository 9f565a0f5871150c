/*
 * Binds the activity_home_setting layout, whose root must be a LinearLayout, to six typed
 * child-view fields. inflate builds the tree without attaching it through the inflater, attaches
 * it afterwards if asked, and passes the tree to bind. bind resolves the six IDs in order and
 * throws a NullPointerException naming the first ID it cannot find, so a returned binding always
 * has every field set.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class ActivityHomeSettingBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout lyAdDebug;

  @NonNull
  public final RelativeLayout settingItemFeedback;

  @NonNull
  public final RelativeLayout settingItemPrivacy;

  @NonNull
  public final RelativeLayout settingItemShare;

  @NonNull
  public final TextView tvAppVersion;

  private ActivityHomeSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout lyAdDebug, @NonNull RelativeLayout settingItemFeedback,
      @NonNull RelativeLayout settingItemPrivacy, @NonNull RelativeLayout settingItemShare,
      @NonNull TextView tvAppVersion) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lyAdDebug = lyAdDebug;
    this.settingItemFeedback = settingItemFeedback;
    this.settingItemPrivacy = settingItemPrivacy;
    this.settingItemShare = settingItemShare;
    this.tvAppVersion = tvAppVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at parent.addView. With a non-null parent
   * and false, the root only takes layout params from that parent.
   */
  @NonNull
  public static ActivityHomeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attaching on it would return the parent
    // instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_home_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain all six IDs below it and must itself be a LinearLayout, or the cast
   * before construction throws.
   */
  @NonNull
  public static ActivityHomeSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every lookup a single exit. A break skips construction and leaves id
    // set to the lookup that returned null.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // If both ly_ad_debug and tv_app_version are absent, only ly_ad_debug is reported, since the
      // search stops at the first miss.
      id = R.id.ly_ad_debug;
      RelativeLayout lyAdDebug = ViewBindings.findChildViewById(rootView, id);
      if (lyAdDebug == null) {
        break missingId;
      }

      id = R.id.setting_item_feedback;
      RelativeLayout settingItemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (settingItemFeedback == null) {
        break missingId;
      }

      id = R.id.setting_item_privacy;
      RelativeLayout settingItemPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingItemPrivacy == null) {
        break missingId;
      }

      id = R.id.setting_item_share;
      RelativeLayout settingItemShare = ViewBindings.findChildViewById(rootView, id);
      if (settingItemShare == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new ActivityHomeSettingBinding((LinearLayout) rootView, ivBack, lyAdDebug,
          settingItemFeedback, settingItemPrivacy, settingItemShare, tvAppVersion);
    }
    // The numeric ID is converted to its resource name so the message points at the entry in the
    // layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
