/*
 * Binds the activity_launch layout, whose root must be a FrameLayout, to a single TextView. The
 * view is looked up by ID, and the lookup throws with the ID's resource name when the view is
 * absent.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView hintPrivacyLinkId;

  private ActivityLaunchBinding(@NonNull FrameLayout rootView,
      @NonNull TextView hintPrivacyLinkId) {
    this.rootView = rootView;
    this.hintPrivacyLinkId = hintPrivacyLinkId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The inflater itself never attaches, so bind
   * receives the layout root.
   */
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; a failed lookup throws directly with
    // that ID's resource name.
    int id = R.id.hint_privacy_link_id;
    TextView hintPrivacyLinkId = ViewBindings.findChildViewById(rootView, id);
    if (hintPrivacyLinkId == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the tree's root is not a FrameLayout.
    return new ActivityLaunchBinding((FrameLayout) rootView, hintPrivacyLinkId);
  }
}
