/*
 * Shows a subscription screen that offers a weekly and a yearly product, fills its price labels
 * from product details supplied by the shared billing lifecycle object, and starts a purchase for
 * the chosen product. When the observed product map changes, the labels are rewritten and the
 * free-trial toggle is shown or hidden. Taps on the two options and on the toggle update which
 * views are selected and the currentOptionProduct key. The continue button later uses that key to
 * look up details, pick an offer token, build billing flow params and launch the flow. A second
 * observer on the app-wide subscription flag closes the screen with a success result once the flag
 * turns true.
 */
package com.syrelor.photo.editor.face.billing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.syrelor.photo.editor.face.R;
import com.syrelor.photo.editor.face.ToonApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, and onClick dispatches on the view id, so every clickable view
 * registered in onCreate is routed through one method.
 */
public class ToonBillingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Obtained in onCreate. Every price lookup, purchase launch and restore query on this screen
     * goes through it.
     */
    private BillingClientLifecycle subsPurchaseAgent;
    public TextView offerTagView;
    public ImageView offerSwitchView;
    public ViewGroup weekOptionView;
    public ViewGroup yearOptionView;
    /**
     * Starts as "yearly" to match yearOptionView being selected in onCreate. Continue and restore
     * pass it to getSkuDetail, so it must always be a product key the billing object knows.
     */
    private String currentOptionProduct = "yearly";
    /**
     * Set to true when restore is tapped and cleared by the delayed check about 1.5 seconds later.
     */
    private boolean restoreClick = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_billing);

        subsPurchaseAgent = BillingClientLifecycle.getInstance(getApplication());

        // Products are read through getSkuDetail rather than from the delivered map. If any step
        // throws, the trace is printed and the labels not yet reached keep their previous text.
        subsPurchaseAgent.skusWithSkuDetails.observe(this, new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> stringProductDetailsMap) {
                if (stringProductDetailsMap != null) {
                    try {
                        ProductDetails WeeklyProduct = subsPurchaseAgent.getSkuDetail("weekly");
                        TextView week_price = (TextView) findViewById(R.id.tv_week_price);
                        // Kept in a local because the trial caption further down repeats the same
                        // weekly price.
                        String normalPrice = getBasePrice(WeeklyProduct);
                        week_price.setText(normalPrice + "/week");

                        ProductDetails yearProduct = subsPurchaseAgent.getSkuDetail("yearly");
                        String yearFormatPrice = getBasePrice(yearProduct);
                        TextView year_price = (TextView) findViewById(R.id.tv_year_price);
                        year_price.setText(yearFormatPrice + "/year");

                        TextView year_week_price = (TextView) findViewById(R.id.year_week_price);
                        String yearWeekFormatPrice = getWeeklyPrice(yearProduct);
                        year_week_price.setText(yearWeekFormatPrice);

                        // Trial availability is judged from the weekly product only, because
                        // turning the toggle on always switches the selection to weekly.
                        boolean hasFreeTrail = hasFreeTrial(WeeklyProduct);
                        offerTagView = (TextView) findViewById(R.id.tv_offer_tag);
                        offerTagView.setText(R.string.free_trial_tag);
                        offerSwitchView = (ImageView) findViewById(R.id.switch_offer_tag);
                        if (hasFreeTrail) {
                            offerTagView.setVisibility(View.VISIBLE);
                            offerSwitchView.setVisibility(View.VISIBLE);
                            // Each price refresh turns the toggle off, so a purchase uses the base
                            // offer until the user turns it on again.
                            offerSwitchView.setSelected(false);
                            TextView price_tag = (TextView) findViewById(R.id.sku_detail_tag);
                            // The caption text is prepared here, but the view only becomes visible
                            // when the toggle is switched on in onClick.
                            price_tag.setText(normalPrice + "/week after free trial ends");
                        } else {
                            offerTagView.setVisibility(View.GONE);
                            offerSwitchView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ToonApplication.subscribeUserStateLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean subscribed) {
                // Null and false are both ignored. Only a true value closes the screen.
                if (subscribed != null && subscribed) {
                    try {
                        // 设置返回结果，通知前一个页面此次支付成功
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("billing_result", true);
                        // The result is set before finish so the calling screen receives RESULT_OK
                        // together with billing_result set to true.
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // LiveData only delivers values to observers once the activity is at least started. These
        // fields are therefore assigned before either callback above can run.
        offerTagView = (TextView) findViewById(R.id.tv_offer_tag);
        offerSwitchView = (ImageView) findViewById(R.id.switch_offer_tag);
        offerSwitchView.setOnClickListener(this);
        weekOptionView = (ViewGroup) findViewById(R.id.cl_week);
        weekOptionView.setOnClickListener(this);
        yearOptionView = (ViewGroup) findViewById(R.id.cl_year);
        yearOptionView.setOnClickListener(this);
        // The initial selection is yearly, which keeps the views consistent with the starting
        // value of currentOptionProduct.
        weekOptionView.setSelected(false);
        yearOptionView.setSelected(true);

        findViewById(R.id.billing_back).setOnClickListener(this);
        findViewById(R.id.billing_restore).setOnClickListener(this);
        findViewById(R.id.tv_terms).setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);
        findViewById(R.id.billing_continue).setOnClickListener(this);
        // Logged on every onCreate, including when the activity is recreated.
        FirebaseAnalytics.getInstance(this).logEvent("home_sub_show", null);
    }

    /**
     * Returns the token of the last offer, since the single-offer branch and the many-offer branch
     * both pick the last element. With offers [A, B] it returns B's token. With a null or empty
     * list it returns "". getBasePrice and getWeeklyPrice read the same last offer, so the shown
     * price and the purchased offer match.
     */
    private String basePricedOfferToken(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
        if (offerDetails != null && offerDetails.size() > 0) {
            if (offerDetails.size() == 1) {
                return offerDetails.get(0).getOfferToken();
            } else {
                return offerDetails.get(offerDetails.size() - 1).getOfferToken();
            }
        }
        return "";
    }

    /**
     * Visits every pricing phase of every offer and keeps the token of the offer that owns the
     * lowest phase price in micros. Because the comparison is strict, the earlier offer wins a
     * tie. For example, offer A with phases [0, 4990000] beats offer B with [4990000]. A null list
     * returns "".
     */
    private String leastPricedOfferToken(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
        String leastOfferToken = "";
        if (offerDetails != null) {
            long leastPrice = Integer.MAX_VALUE;
            for (ProductDetails.SubscriptionOfferDetails offerDetailsIterator : offerDetails) {
                for (ProductDetails.PricingPhase pricePhase : offerDetailsIterator.getPricingPhases().getPricingPhaseList()) {
                    if (pricePhase.getPriceAmountMicros() < leastPrice) {
                        leastPrice = pricePhase.getPriceAmountMicros();
                        leastOfferToken = offerDetailsIterator.getOfferToken();
                    }
                }
            }
        }
        return leastOfferToken;
    }

    /**
     * Builds params for a single product. It uses the last offer by default and switches to the
     * lowest-priced offer only when the product has more than one offer and the toggle is on.
     */
    private BillingFlowParams getBillingFp(ProductDetails skuDetails) {
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = skuDetails.getSubscriptionOfferDetails();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList();

        boolean hasFreeTrail = hasFreeTrial(skuDetails);
        String offerToken = basePricedOfferToken(offerDetailsList);
        if (hasFreeTrail && offerSwitchView.isSelected()) {
            offerToken = leastPricedOfferToken(offerDetailsList);
        }
        // The token always comes from this same product's offer list, or is "" when that list is
        // null or empty.
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).setOfferToken(offerToken).build());

        return BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
    }

    /**
     * handleBillingFlowResult shows toasts, which need the UI thread. runOnUiThread runs the
     * handler at once when already on that thread, as it is when called from onClick.
     */
    private void launchSubsPurchase(BillingFlowParams billingFlowParams) {
        int responseCode = subsPurchaseAgent.launchBillingFlow(this, billingFlowParams);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleBillingFlowResult(responseCode);
            }
        });
    }

    /**
     * The result depends only on the offer count. More than one offer gives true; one offer, no
     * offers or a null product gives false. Prices are never inspected.
     */
    public static boolean hasFreeTrial(ProductDetails skuDetails) {
        if (skuDetails != null) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = skuDetails.getSubscriptionOfferDetails();

            if (offerDetailsList != null && offerDetailsList.size() > 0) {
                if (offerDetailsList.size() == 1) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the formatted price of the last pricing phase of the last offer. For example, if the
     * last offer has phases [free, "$4.99"], it returns "$4.99". It returns null when the product,
     * the offer list or the phase list is null or empty.
     */
    public String getBasePrice(ProductDetails skuDetails) {
        if (skuDetails != null) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = skuDetails.getSubscriptionOfferDetails();

            if (offerDetailsList != null && offerDetailsList.size() > 0) {
                if (offerDetailsList.size() == 1) {
                    List<ProductDetails.PricingPhase> pricePhaseList = offerDetailsList.get(0).getPricingPhases().getPricingPhaseList();
                    if (pricePhaseList != null && pricePhaseList.size() > 0) {
                        return pricePhaseList.get(pricePhaseList.size() - 1).getFormattedPrice();
                    }
                } else {
                    List<ProductDetails.PricingPhase> pricePhaseList = offerDetailsList.get(offerDetailsList.size() - 1).getPricingPhases().getPricingPhaseList();
                    if (pricePhaseList != null && pricePhaseList.size() > 0) {
                        return pricePhaseList.get(pricePhaseList.size() - 1).getFormattedPrice();
                    }
                }
            }
        }
        return null;
    }

    // Spreads the last pricing phase's amount (in micros) over 52 weeks.
    public static String getWeeklyPrice(ProductDetails skuDetails) {
        if (skuDetails != null) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = skuDetails.getSubscriptionOfferDetails();

            if (offerDetailsList != null && offerDetailsList.size() > 0) {
                if (offerDetailsList.size() == 1) {
                    List<ProductDetails.PricingPhase> pricePhaseList = offerDetailsList.get(0).getPricingPhases().getPricingPhaseList();
                    if (pricePhaseList != null && pricePhaseList.size() > 0) {
                        // The 1.0f factor forces float division. For example, 51,990,000 micros
                        // divided by 52,000,000 gives 0.9998, which formats as "1.00", and
                        // 29,990,000 micros gives "0.58", shown as "≈USD0.58/week".
                        float price = 1.0f * pricePhaseList.get(pricePhaseList.size() - 1).getPriceAmountMicros() / 52000000.0f;
                        DecimalFormat format = new DecimalFormat("0.00");
                        String formattedPrice = format.format(price);
                        return ("≈" + pricePhaseList.get(pricePhaseList.size() - 1).getPriceCurrencyCode() + formattedPrice + "/week");
                    }
                } else {
                    // This branch matches the single-offer branch above, since index size - 1 is 0
                    // when there is one offer.
                    List<ProductDetails.PricingPhase> pricePhaseList = offerDetailsList.get(offerDetailsList.size() - 1).getPricingPhases().getPricingPhaseList();
                    if (pricePhaseList != null && pricePhaseList.size() > 0) {
                        float price = 1.0f * pricePhaseList.get(pricePhaseList.size() - 1).getPriceAmountMicros() / 52000000.0f;
                        DecimalFormat format = new DecimalFormat("0.00");
                        String formattedPrice = format.format(price);
                        return ("≈" + pricePhaseList.get(pricePhaseList.size() - 1).getPriceCurrencyCode() + formattedPrice + "/week");
                    }
                }
            }
        }
        // Returns "" rather than null, so the yearly-per-week label is simply left empty when no
        // data is available.
        return "";
    }

    /**
     * Only the launch result is seen here, so OK merely means the flow was shown. A completed
     * purchase reaches this screen only through the subscribeUserStateLive observer.
     */
    private void handleBillingFlowResult(int resCode) {
        switch (resCode) {
            case BillingClient.BillingResponseCode.OK:
                // 购买流程已启动
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // 用户取消支付
                Toast.makeText(this, "User canceled ", Toast.LENGTH_SHORT).show();
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                //The connection to the billing service is down
                Toast.makeText(this, "Setvice disconnected,please try later", Toast.LENGTH_SHORT).show();
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                // The request has reached the maximum timeout before Google Play responds.
                Toast.makeText(this, "TimeOut,please try later", Toast.LENGTH_SHORT).show();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // 您已订阅指定的服务，属重复提交
                Toast.makeText(this, "repeated submit", Toast.LENGTH_SHORT).show();
                break;
            // Every other response code, such as BILLING_UNAVAILABLE or ERROR, ends up here.
            default:
                Toast.makeText(this, "Unknown error,please try later", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_week) {
            weekOptionView.setSelected(true);
            yearOptionView.setSelected(false);
            // Choosing weekly leaves the toggle as it is. Choosing yearly turns the toggle off and
            // restores the caption, so the trial offer can only ever apply to the weekly product.
            currentOptionProduct = "weekly";
        } else if (id == R.id.cl_year) {
            yearOptionView.setSelected(true);
            weekOptionView.setSelected(false);
            currentOptionProduct = "yearly";
            offerSwitchView.setSelected(false);
            TextView continue_text = (TextView) findViewById(R.id.continue_text);
            continue_text.setText("Continue");
            findViewById(R.id.sku_detail_tag).setVisibility(View.GONE);
        } else if (id == R.id.switch_offer_tag) {
            TextView continue_text = (TextView) findViewById(R.id.continue_text);
            // Turning the toggle on also selects weekly. Turning it off leaves whichever option
            // was selected.
            if (offerSwitchView.isSelected()) {
                offerSwitchView.setSelected(false);
                continue_text.setText("Continue");
                findViewById(R.id.sku_detail_tag).setVisibility(View.GONE);
            } else {
                weekOptionView.setSelected(true);
                yearOptionView.setSelected(false);
                currentOptionProduct = "weekly";

                offerSwitchView.setSelected(true);
                // This label is fixed text and is not read from the offer's pricing phases.
                continue_text.setText("3 days free trial");
                findViewById(R.id.sku_detail_tag).setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.billing_continue) {
            // Details are null until the product query has delivered them, and in that case a
            // toast is shown instead of launching.
            ProductDetails productDetails = subsPurchaseAgent.getSkuDetail(currentOptionProduct);
            if (productDetails != null) {
                BillingFlowParams bp = getBillingFp(productDetails);
                launchSubsPurchase(bp);
            } else {
                Toast.makeText(this, "Connect Failure", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.billing_back) {
            onBackPressed();
        } else if (id == R.id.billing_restore) {
            // Restore only goes ahead when details for the current option have been loaded.
            ProductDetails productDetails = subsPurchaseAgent.getSkuDetail(currentOptionProduct);
            if (productDetails != null) {
                this.restoreClick = true;
                subsPurchaseAgent.queryPurchases();
                // After 1.5 seconds on the main looper, the toast appears only if the flag is
                // exactly FALSE. If the flag is null nothing is shown; if it is true, the observer
                // in onCreate has already finished the screen. Any exception in this delayed
                // runnable is swallowed.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
                                Toast.makeText(ToonBillingActivity.this, "No active subscription found", Toast.LENGTH_SHORT).show();
                            }
                            restoreClick = false;
                        } catch (Exception e) {
                        }
                    }
                }, 1500);

            } else {
                Toast.makeText(this, "Connect Failure", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_terms) {
            try {
                // Opens the page in whatever app handles ACTION_VIEW. The Throwable catch silently
                // ignores the case where no app can handle it.
                String url = "http://app.example/TermsofService/";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Throwable e) {
            }
        } else if (id == R.id.tv_policy) {
            try {
                // Follows the same pattern as the terms link, including silently ignoring any
                // failure to start the viewer.
                String url = "http://app.example/PrivacyPolicy/";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Throwable e) {
            }
        }
    }
}
