/*
 * Wraps the activity_aiprocess_before layout. inflate creates the views, then bind looks up five
 * required children (a TextView, two ConstraintLayouts and two ImageViews) and stores them with
 * the root. If any one is absent, bind throws instead of returning a partly filled holder, so code
 * using the fields can rely on them being set.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class ActivityAiprocessBeforeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aiProcessTitle;

  @NonNull
  public final ConstraintLayout aiProcessTop;

  @NonNull
  public final ImageView btnAiProcessBeforeBack;

  @NonNull
  public final ConstraintLayout btnProcess;

  @NonNull
  public final ImageView userPhoto;

  private ActivityAiprocessBeforeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aiProcessTitle, @NonNull ConstraintLayout aiProcessTop,
      @NonNull ImageView btnAiProcessBeforeBack, @NonNull ConstraintLayout btnProcess,
      @NonNull ImageView userPhoto) {
    this.rootView = rootView;
    this.aiProcessTitle = aiProcessTitle;
    this.aiProcessTop = aiProcessTop;
    this.btnAiProcessBeforeBack = btnAiProcessBeforeBack;
    this.btnProcess = btnProcess;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiprocessBeforeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: no layout parameters are taken from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiprocessBeforeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Attaching is left to the addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_aiprocess_before, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiprocessBeforeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks follow this order, and only the first absent view is reported. If ai_process_title
      // is missing, the later four are never looked up.
      id = R.id.ai_process_title;
      TextView aiProcessTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiProcessTitle == null) {
        break missingId;
      }

      id = R.id.ai_process_top;
      ConstraintLayout aiProcessTop = ViewBindings.findChildViewById(rootView, id);
      if (aiProcessTop == null) {
        break missingId;
      }

      id = R.id.btn_ai_process_before_back;
      ImageView btnAiProcessBeforeBack = ViewBindings.findChildViewById(rootView, id);
      if (btnAiProcessBeforeBack == null) {
        break missingId;
      }

      id = R.id.btn_process;
      ConstraintLayout btnProcess = ViewBindings.findChildViewById(rootView, id);
      if (btnProcess == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast needs the root to be a
      // ConstraintLayout.
      return new ActivityAiprocessBeforeBinding((ConstraintLayout) rootView, aiProcessTitle,
          aiProcessTop, btnAiProcessBeforeBack, btnProcess, userPhoto);
    }
    // id still holds the lookup that failed, so the exception names that view's resource rather
    // than the last one in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
