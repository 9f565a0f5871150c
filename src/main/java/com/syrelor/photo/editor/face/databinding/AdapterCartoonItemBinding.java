/*
 * Binds the adapter_cartoon_item layout, whose root must be a ConstraintLayout, to five child
 * views looked up by ID plus a public reference to the root. inflate builds the tree without
 * letting the inflater attach it, attaches it only on request, and passes the tree to bind. bind
 * throws a NullPointerException naming the first ID it cannot find, so any returned binding has
 * all fields set.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class AdapterCartoonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aiDesc;

  @NonNull
  public final ImageView aiImage;

  @NonNull
  public final TextView aiTitle;

  @NonNull
  public final TextView btnCardUse;

  @NonNull
  public final CardView cardviewContainer;

  /**
   * The same object as the private root returned by getRoot, taken from the root itself rather
   * than by ID lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  private AdapterCartoonItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aiDesc,
      @NonNull ImageView aiImage, @NonNull TextView aiTitle, @NonNull TextView btnCardUse,
      @NonNull CardView cardviewContainer, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.aiDesc = aiDesc;
    this.aiImage = aiImage;
    this.aiTitle = aiTitle;
    this.btnCardUse = btnCardUse;
    this.cardviewContainer = cardviewContainer;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCartoonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a container as parent with attachToParent false gives the root layout params from that
   * container without adding it. Passing true with a null parent throws at parent.addView.
   */
  @NonNull
  public static AdapterCartoonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root. With attaching done by the inflater, it
    // would return the parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.adapter_cartoon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must hold the five IDs below it and must itself be a ConstraintLayout, or the cast
   * that fills root throws ClassCastException.
   */
  @NonNull
  public static AdapterCartoonItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out with id still set to its ID. Only a full run of lookups reaches
    // the constructor.
    missingId: {
      id = R.id.ai_desc;
      TextView aiDesc = ViewBindings.findChildViewById(rootView, id);
      if (aiDesc == null) {
        break missingId;
      }

      id = R.id.ai_image;
      ImageView aiImage = ViewBindings.findChildViewById(rootView, id);
      if (aiImage == null) {
        break missingId;
      }

      id = R.id.ai_title;
      TextView aiTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiTitle == null) {
        break missingId;
      }

      id = R.id.btn_card_use;
      TextView btnCardUse = ViewBindings.findChildViewById(rootView, id);
      if (btnCardUse == null) {
        break missingId;
      }

      // This lookup is the last one, so a missing cardview_container is reported only if the four
      // views before it were all found.
      id = R.id.cardview_container;
      CardView cardviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardviewContainer == null) {
        break missingId;
      }

      // This cast runs after all five lookups. A wrong root type therefore surfaces as
      // ClassCastException rather than the missing-ID error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // rootView and root are passed as the same object, so getRoot() and the root field give
      // identical results.
      return new AdapterCartoonItemBinding((ConstraintLayout) rootView, aiDesc, aiImage, aiTitle,
          btnCardUse, cardviewContainer, root);
    }
    // The failing numeric ID is resolved to a name of the form package:id/entry; for example, a
    // missing ai_title yields a message ending in id/ai_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
