/*
 * Binds the activity_share layout to sixteen typed view fields plus its private root. inflate
 * creates the tree, optionally adds it to a parent, and passes it to bind. bind resolves fifteen
 * of the fields by ID lookups below the root and fills lyParent by casting the root itself.
 * Lookups run in declaration order and stop at the first missing ID, whose resource name goes into
 * a NullPointerException. Construction happens only after every lookup succeeds, so the fields of
 * a returned binding are all set.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrelor.photo.editor.face.R;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same object is also held in the public lyParent field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final FrameLayout btnBackHome;

  @NonNull
  public final ImageView btnShareFacebook;

  @NonNull
  public final ImageView btnShareInstagram;

  @NonNull
  public final ImageView btnShareMore;

  @NonNull
  public final ImageView btnShareSnapchat;

  @NonNull
  public final ImageView btnShareTwitter;

  @NonNull
  public final ImageView ivBlurBg;

  @NonNull
  public final ImageView ivSharePlay;

  @NonNull
  public final ImageView ivShareZoom;

  @NonNull
  public final FrameLayout lyNativeadContainer;

  /**
   * Holds the root itself rather than a child found by ID, so it refers to the same view as
   * getRoot.
   */
  @NonNull
  public final FrameLayout lyParent;

  @NonNull
  public final View shareMaskView;

  @NonNull
  public final ImageView sharePreviewImageview;

  @NonNull
  public final TextView txtSavePath;

  @NonNull
  public final TextView txtSaved;

  private ActivityShareBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBack,
      @NonNull FrameLayout btnBackHome, @NonNull ImageView btnShareFacebook,
      @NonNull ImageView btnShareInstagram, @NonNull ImageView btnShareMore,
      @NonNull ImageView btnShareSnapchat, @NonNull ImageView btnShareTwitter,
      @NonNull ImageView ivBlurBg, @NonNull ImageView ivSharePlay, @NonNull ImageView ivShareZoom,
      @NonNull FrameLayout lyNativeadContainer, @NonNull FrameLayout lyParent,
      @NonNull View shareMaskView, @NonNull ImageView sharePreviewImageview,
      @NonNull TextView txtSavePath, @NonNull TextView txtSaved) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackHome = btnBackHome;
    this.btnShareFacebook = btnShareFacebook;
    this.btnShareInstagram = btnShareInstagram;
    this.btnShareMore = btnShareMore;
    this.btnShareSnapchat = btnShareSnapchat;
    this.btnShareTwitter = btnShareTwitter;
    this.ivBlurBg = ivBlurBg;
    this.ivSharePlay = ivSharePlay;
    this.ivShareZoom = ivShareZoom;
    this.lyNativeadContainer = lyNativeadContainer;
    this.lyParent = lyParent;
    this.shareMaskView = shareMaskView;
    this.sharePreviewImageview = sharePreviewImageview;
    this.txtSavePath = txtSavePath;
    this.txtSaved = txtSaved;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since the code calls parent.addView on
   * it.
   */
  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root. The
    // parent, if present, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an activity_share tree, a FrameLayout with all fifteen IDs below
   * it.
   */
  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id naming the view that was not found. Falling
    // through to the return means every lookup succeeded.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back_home;
      FrameLayout btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      // The five share-button lookups run before the preview and text views. If a share button and
      // txt_saved were both absent, the error names the share button.
      id = R.id.btn_share_facebook;
      ImageView btnShareFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnShareFacebook == null) {
        break missingId;
      }

      id = R.id.btn_share_instagram;
      ImageView btnShareInstagram = ViewBindings.findChildViewById(rootView, id);
      if (btnShareInstagram == null) {
        break missingId;
      }

      id = R.id.btn_share_more;
      ImageView btnShareMore = ViewBindings.findChildViewById(rootView, id);
      if (btnShareMore == null) {
        break missingId;
      }

      id = R.id.btn_share_snapchat;
      ImageView btnShareSnapchat = ViewBindings.findChildViewById(rootView, id);
      if (btnShareSnapchat == null) {
        break missingId;
      }

      id = R.id.btn_share_twitter;
      ImageView btnShareTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnShareTwitter == null) {
        break missingId;
      }

      id = R.id.iv_blur_bg;
      ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg == null) {
        break missingId;
      }

      id = R.id.iv_share_play;
      ImageView ivSharePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivSharePlay == null) {
        break missingId;
      }

      id = R.id.iv_share_zoom;
      ImageView ivShareZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivShareZoom == null) {
        break missingId;
      }

      id = R.id.ly_nativead_container;
      FrameLayout lyNativeadContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyNativeadContainer == null) {
        break missingId;
      }

      // Unlike the other fields, this one needs no lookup: the root is the view. Because the cast
      // runs here, a root of the wrong type throws ClassCastException before the remaining IDs are
      // checked, so a missing share_mask_view would go unreported in that case.
      FrameLayout lyParent = (FrameLayout) rootView;

      // Typed as a plain View, so any view class with this ID satisfies the lookup.
      id = R.id.share_mask_view;
      View shareMaskView = ViewBindings.findChildViewById(rootView, id);
      if (shareMaskView == null) {
        break missingId;
      }

      id = R.id.share_preview_imageview;
      ImageView sharePreviewImageview = ViewBindings.findChildViewById(rootView, id);
      if (sharePreviewImageview == null) {
        break missingId;
      }

      id = R.id.txt_save_path;
      TextView txtSavePath = ViewBindings.findChildViewById(rootView, id);
      if (txtSavePath == null) {
        break missingId;
      }

      id = R.id.txt_saved;
      TextView txtSaved = ViewBindings.findChildViewById(rootView, id);
      if (txtSaved == null) {
        break missingId;
      }

      // The root is cast again for the private field. Both casts have the same result, since
      // lyParent's cast already succeeded.
      return new ActivityShareBinding((FrameLayout) rootView, btnBack, btnBackHome,
          btnShareFacebook, btnShareInstagram, btnShareMore, btnShareSnapchat, btnShareTwitter,
          ivBlurBg, ivSharePlay, ivShareZoom, lyNativeadContainer, lyParent, shareMaskView,
          sharePreviewImageview, txtSavePath, txtSaved);
    }
    // Only break statements reach here. The failing ID is turned into a name of the form
    // package:id/entry; a missing txt_saved, for example, gives a message ending in id/txt_saved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
