/*
 * Gives typed access to eleven required child views of the activity_aiprocess_result layout, held
 * alongside its ConstraintLayout root. inflate produces the view tree and forwards its root to
 * bind, which resolves the children by id one after another, from ad_banner through
 * txt_result_ai_name. Only when all eleven resolve does bind construct the holder. The first
 * missing id ends the search and becomes a NullPointerException naming that resource. Both inflate
 * overloads and direct bind calls share this one check, so the fields are never seen null.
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

public final class ActivityAiprocessResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final ConstraintLayout aiprocessResultImageContainer;

  @NonNull
  public final ImageView btnBackHome;

  @NonNull
  public final ImageView btnCompare;

  @NonNull
  public final TextView btnWatchadApply;

  @NonNull
  public final ConstraintLayout dialogTipsError;

  @NonNull
  public final FrameLayout effectWatchAdDialogContainer;

  @NonNull
  public final ConstraintLayout enhanceSuccessfulTopbar;

  @NonNull
  public final ImageView ivAiprocessResult;

  @NonNull
  public final TextView txtErrorContent;

  @NonNull
  public final TextView txtResultAiName;

  /**
   * Only bind calls this, after checking each argument, so no field of an instance can be null.
   * Adding a view means adding a field, a parameter here and a lookup in bind, with the arguments
   * passed in the same order as the parameters.
   */
  private ActivityAiprocessResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull ConstraintLayout aiprocessResultImageContainer,
      @NonNull ImageView btnBackHome, @NonNull ImageView btnCompare,
      @NonNull TextView btnWatchadApply, @NonNull ConstraintLayout dialogTipsError,
      @NonNull FrameLayout effectWatchAdDialogContainer,
      @NonNull ConstraintLayout enhanceSuccessfulTopbar, @NonNull ImageView ivAiprocessResult,
      @NonNull TextView txtErrorContent, @NonNull TextView txtResultAiName) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.aiprocessResultImageContainer = aiprocessResultImageContainer;
    this.btnBackHome = btnBackHome;
    this.btnCompare = btnCompare;
    this.btnWatchadApply = btnWatchadApply;
    this.dialogTipsError = dialogTipsError;
    this.effectWatchAdDialogContainer = effectWatchAdDialogContainer;
    this.enhanceSuccessfulTopbar = enhanceSuccessfulTopbar;
    this.ivAiprocessResult = ivAiprocessResult;
    this.txtErrorContent = txtErrorContent;
    this.txtResultAiName = txtResultAiName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiprocessResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root carries no layout parameters from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiprocessResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and a parent applies the parent's layout parameters without adding the
    // view. attachToParent then adds it explicitly, which needs parent to be non-null in that
    // case.
    View root = inflater.inflate(R.layout.activity_aiprocess_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiprocessResultBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The eleven lookups run top to bottom and id is overwritten before each one, so whichever
      // is null first decides the reported id. With ad_banner and aiprocess_result_image_container
      // present but btn_back_home absent, id ends as R.id.btn_back_home.
      id = R.id.ad_banner;
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.aiprocess_result_image_container;
      ConstraintLayout aiprocessResultImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (aiprocessResultImageContainer == null) {
        break missingId;
      }

      id = R.id.btn_back_home;
      ImageView btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btn_compare;
      ImageView btnCompare = ViewBindings.findChildViewById(rootView, id);
      if (btnCompare == null) {
        break missingId;
      }

      id = R.id.btn_watchad_apply;
      TextView btnWatchadApply = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchadApply == null) {
        break missingId;
      }

      id = R.id.dialog_tips_error;
      ConstraintLayout dialogTipsError = ViewBindings.findChildViewById(rootView, id);
      if (dialogTipsError == null) {
        break missingId;
      }

      id = R.id.effect_watch_ad_dialog_container;
      FrameLayout effectWatchAdDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (effectWatchAdDialogContainer == null) {
        break missingId;
      }

      id = R.id.enhance_successful_topbar;
      ConstraintLayout enhanceSuccessfulTopbar = ViewBindings.findChildViewById(rootView, id);
      if (enhanceSuccessfulTopbar == null) {
        break missingId;
      }

      id = R.id.iv_aiprocess_result;
      ImageView ivAiprocessResult = ViewBindings.findChildViewById(rootView, id);
      if (ivAiprocessResult == null) {
        break missingId;
      }

      id = R.id.txt_error_content;
      TextView txtErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorContent == null) {
        break missingId;
      }

      id = R.id.txt_result_ai_name;
      TextView txtResultAiName = ViewBindings.findChildViewById(rootView, id);
      if (txtResultAiName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast requires the layout root to
      // be a ConstraintLayout and throws a ClassCastException otherwise.
      return new ActivityAiprocessResultBinding((ConstraintLayout) rootView, adBanner,
          aiprocessResultImageContainer, btnBackHome, btnCompare, btnWatchadApply, dialogTipsError,
          effectWatchAdDialogContainer, enhanceSuccessfulTopbar, ivAiprocessResult,
          txtErrorContent, txtResultAiName);
    }
    // getResourceName turns the int id back into its full resource name, giving a readable message
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
