/*
 * Holds the seventeen required child views of the activity_billing layout together with its root,
 * which here is a ScrollView rather than a ConstraintLayout. inflate builds the tree from the
 * layout and passes the root to bind. bind searches for each child by id in the listed order and
 * returns a holder only if every one is found. The children mix ImageView, TextView, LinearLayout,
 * FrameLayout, ConstraintLayout and a LottieAnimationView, and each lookup lands in a variable of
 * its field's own type. A missing child makes bind throw with the resource name of the first id
 * not found.
 */
package com.syrelor.photo.editor.face.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.syrelor.photo.editor.face.R;

public final class ActivityBillingBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns a ScrollView and bind must receive a root of that
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView billingBack;

  @NonNull
  public final LottieAnimationView billingBg;

  @NonNull
  public final LinearLayout billingContinue;

  @NonNull
  public final TextView billingDescribe;

  @NonNull
  public final TextView billingRestore;

  @NonNull
  public final FrameLayout billingTitle;

  @NonNull
  public final ConstraintLayout clWeek;

  @NonNull
  public final ConstraintLayout clYear;

  @NonNull
  public final TextView continueText;

  @NonNull
  public final TextView skuDetailTag;

  @NonNull
  public final ImageView switchOfferTag;

  @NonNull
  public final TextView tvOfferTag;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvWeekPrice;

  @NonNull
  public final TextView tvYearPrice;

  @NonNull
  public final TextView yearWeekPrice;

  /**
   * Reached only from bind, once all seventeen lookups succeeded. Parameters must stay in the same
   * order as the arguments bind passes, since many share the TextView type and a swap would still
   * compile.
   */
  private ActivityBillingBinding(@NonNull ScrollView rootView, @NonNull ImageView billingBack,
      @NonNull LottieAnimationView billingBg, @NonNull LinearLayout billingContinue,
      @NonNull TextView billingDescribe, @NonNull TextView billingRestore,
      @NonNull FrameLayout billingTitle, @NonNull ConstraintLayout clWeek,
      @NonNull ConstraintLayout clYear, @NonNull TextView continueText,
      @NonNull TextView skuDetailTag, @NonNull ImageView switchOfferTag,
      @NonNull TextView tvOfferTag, @NonNull TextView tvPolicy, @NonNull TextView tvTerms,
      @NonNull TextView tvWeekPrice, @NonNull TextView tvYearPrice, @NonNull TextView yearWeekPrice) {
    this.rootView = rootView;
    this.billingBack = billingBack;
    this.billingBg = billingBg;
    this.billingContinue = billingContinue;
    this.billingDescribe = billingDescribe;
    this.billingRestore = billingRestore;
    this.billingTitle = billingTitle;
    this.clWeek = clWeek;
    this.clYear = clYear;
    this.continueText = continueText;
    this.skuDetailTag = skuDetailTag;
    this.switchOfferTag = switchOfferTag;
    this.tvOfferTag = tvOfferTag;
    this.tvPolicy = tvPolicy;
    this.tvTerms = tvTerms;
    this.tvWeekPrice = tvWeekPrice;
    this.tvYearPrice = tvYearPrice;
    this.yearWeekPrice = yearWeekPrice;
  }

  /**
   * The override narrows the return type to ScrollView, which callers can use without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while parent still shapes the layout parameters.
    // The addView below attaches instead, so attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each result is assigned to a typed variable, so a view with the right id but a different
      // class fails with a ClassCastException rather than a null. The null checks cover only
      // absent ids.
      id = R.id.billing_back;
      ImageView billingBack = ViewBindings.findChildViewById(rootView, id);
      if (billingBack == null) {
        break missingId;
      }

      id = R.id.billing_bg;
      LottieAnimationView billingBg = ViewBindings.findChildViewById(rootView, id);
      if (billingBg == null) {
        break missingId;
      }

      id = R.id.billing_continue;
      LinearLayout billingContinue = ViewBindings.findChildViewById(rootView, id);
      if (billingContinue == null) {
        break missingId;
      }

      id = R.id.billing_describe;
      TextView billingDescribe = ViewBindings.findChildViewById(rootView, id);
      if (billingDescribe == null) {
        break missingId;
      }

      id = R.id.billing_restore;
      TextView billingRestore = ViewBindings.findChildViewById(rootView, id);
      if (billingRestore == null) {
        break missingId;
      }

      id = R.id.billing_title;
      FrameLayout billingTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingTitle == null) {
        break missingId;
      }

      id = R.id.cl_week;
      ConstraintLayout clWeek = ViewBindings.findChildViewById(rootView, id);
      if (clWeek == null) {
        break missingId;
      }

      id = R.id.cl_year;
      ConstraintLayout clYear = ViewBindings.findChildViewById(rootView, id);
      if (clYear == null) {
        break missingId;
      }

      id = R.id.continue_text;
      TextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.sku_detail_tag;
      TextView skuDetailTag = ViewBindings.findChildViewById(rootView, id);
      if (skuDetailTag == null) {
        break missingId;
      }

      id = R.id.switch_offer_tag;
      ImageView switchOfferTag = ViewBindings.findChildViewById(rootView, id);
      if (switchOfferTag == null) {
        break missingId;
      }

      id = R.id.tv_offer_tag;
      TextView tvOfferTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferTag == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // The week and year price views come late in the order, so if both cl_week and tv_week_price
      // were missing, cl_week would be the one reported.
      id = R.id.tv_week_price;
      TextView tvWeekPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekPrice == null) {
        break missingId;
      }

      id = R.id.tv_year_price;
      TextView tvYearPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearPrice == null) {
        break missingId;
      }

      id = R.id.year_week_price;
      TextView yearWeekPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearWeekPrice == null) {
        break missingId;
      }

      // Cast to ScrollView to match the root field; a layout whose root is another type throws a
      // ClassCastException here.
      return new ActivityBillingBinding((ScrollView) rootView, billingBack, billingBg,
          billingContinue, billingDescribe, billingRestore, billingTitle, clWeek, clYear,
          continueText, skuDetailTag, switchOfferTag, tvOfferTag, tvPolicy, tvTerms, tvWeekPrice,
          tvYearPrice, yearWeekPrice);
    }
    // id holds the first failed lookup, and getResourceName gives its full name for the message
    // thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
