/*
 * Holds typed references to the eight required child views of the activity_ai_process layout, plus
 * its ConstraintLayout root. inflate turns the layout into views and delegates to bind, which
 * looks up each child by id in a fixed order. bind builds the holder only if all eight are
 * present. The first id not found stops the search and becomes an exception carrying its resource
 * name, so a caller either gets every field filled or gets nothing.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.syrelor.photo.editor.face.R;

public final class ActivityAiProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout aiProcessTop;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imgSrcBitmap;

  @NonNull
  public final ConstraintLayout lyProcesing;

  @NonNull
  public final ImageView processBtnBack;

  @NonNull
  public final LottieAnimationView processingAnmiContainer;

  @NonNull
  public final ImageView processingAnmiFrame;

  @NonNull
  public final FrameLayout progressAdContainer;

  /**
   * This constructor is private, so bind is the one place instances come from, and bind calls it
   * only after every lookup returned non-null. Every field is therefore set once and is never
   * null.
   */
  private ActivityAiProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aiProcessTop, @NonNull ImageView imageView2,
      @NonNull ImageView imgSrcBitmap, @NonNull ConstraintLayout lyProcesing,
      @NonNull ImageView processBtnBack, @NonNull LottieAnimationView processingAnmiContainer,
      @NonNull ImageView processingAnmiFrame, @NonNull FrameLayout progressAdContainer) {
    this.rootView = rootView;
    this.aiProcessTop = aiProcessTop;
    this.imageView2 = imageView2;
    this.imgSrcBitmap = imgSrcBitmap;
    this.lyProcesing = lyProcesing;
    this.processBtnBack = processBtnBack;
    this.processingAnmiContainer = processingAnmiContainer;
    this.processingAnmiFrame = processingAnmiFrame;
    this.progressAdContainer = progressAdContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached, for
    // the caller to add wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, while parent still supplies layout
    // parameters. The explicit addView below does the attaching, and it needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ai_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiProcessBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in the order written, and id always holds the last one tried. For example, if
      // ai_process_top and imageView2 are found but img_srcBitmap is not, the break leaves id at
      // R.id.img_srcBitmap.
      id = R.id.ai_process_top;
      ConstraintLayout aiProcessTop = ViewBindings.findChildViewById(rootView, id);
      if (aiProcessTop == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.img_srcBitmap;
      ImageView imgSrcBitmap = ViewBindings.findChildViewById(rootView, id);
      if (imgSrcBitmap == null) {
        break missingId;
      }

      id = R.id.ly_procesing;
      ConstraintLayout lyProcesing = ViewBindings.findChildViewById(rootView, id);
      if (lyProcesing == null) {
        break missingId;
      }

      id = R.id.process_btn_back;
      ImageView processBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (processBtnBack == null) {
        break missingId;
      }

      id = R.id.processing_anmi_container;
      LottieAnimationView processingAnmiContainer = ViewBindings.findChildViewById(rootView, id);
      if (processingAnmiContainer == null) {
        break missingId;
      }

      id = R.id.processing_anmi_frame;
      ImageView processingAnmiFrame = ViewBindings.findChildViewById(rootView, id);
      if (processingAnmiFrame == null) {
        break missingId;
      }

      id = R.id.progress_ad_container;
      FrameLayout progressAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressAdContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another view type fails here with a
      // ClassCastException even after all lookups succeeded.
      return new ActivityAiProcessBinding((ConstraintLayout) rootView, aiProcessTop, imageView2,
          imgSrcBitmap, lyProcesing, processBtnBack, processingAnmiContainer, processingAnmiFrame,
          progressAdContainer);
    }
    // The message joins a fixed prefix with the full resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
