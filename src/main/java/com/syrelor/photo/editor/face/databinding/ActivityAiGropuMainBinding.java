/*
 * Binds the activity_ai_gropu_main layout to a typed holder. inflate builds the view tree and
 * passes its root to bind, which finds the one required child, horizontalListView1, and keeps it
 * next to the root. Callers may inflate fresh or bind a root they already have. Both routes end in
 * bind, so a layout lacking that child fails the same way either way.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

import org.obvivex.sysresource.resource.widget.WBHorizontalListView;

public final class ActivityAiGropuMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WBHorizontalListView horizontalListView1;

  private ActivityAiGropuMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull WBHorizontalListView horizontalListView1) {
    this.rootView = rootView;
    this.horizontalListView1 = horizontalListView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiGropuMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiGropuMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but passing false lets the inflater take layout parameters from parent without
    // attaching the view. The attach happens by hand below, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_gropu_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiGropuMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.horizontalListView1;
      WBHorizontalListView horizontalListView1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListView1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityAiGropuMainBinding((ConstraintLayout) rootView, horizontalListView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
