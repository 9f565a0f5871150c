/*
 * Wraps the Play Billing client as one shared instance tied to a lifecycle. create builds the
 * client and connects. A successful setup then triggers a product-details query for the weekly and
 * yearly subscriptions and a query of owned subscription purchases. Details land in
 * skusWithSkuDetails as a map keyed by product id. Purchases from that query or from a billing
 * flow pass through processPurchase to handlePurchase, which acknowledges them as needed and posts
 * true to ToonApplication.subscribeUserStateLive. Nothing here posts false. onDestory ends the
 * connection when the lifecycle is destroyed.
 */
package com.syrelor.photo.editor.face.billing;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.syrelor.photo.editor.face.ToonApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClientLifecycle implements LifecycleObserver, BillingClientStateListener, PurchasesUpdatedListener, ProductDetailsResponseListener, PurchasesResponseListener {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BillingClientLifecycle INSTANCE;
    private Application mContext;
    private BillingClient billingClient;
    public static final String SKU_WEEKLY = "weekly";
    public static final String SKU_YEARLY = "yearly";

    /**
     * Product ids that querySkuDetails requests as subscriptions.
     */
    private static final List<String> LIST_OF_SKUS = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add(SKU_WEEKLY);
            add(SKU_YEARLY);
        }
    });
    /**
     * Product details keyed by product id. It is null until the first successful details response
     * and is replaced wholesale on each later one.
     */
    public MutableLiveData<Map<String, ProductDetails>> skusWithSkuDetails = new MutableLiveData<>();

    /**
     * The first caller's Application is kept; the arguments of later calls are ignored.
     */
    public static BillingClientLifecycle getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(application);
                }
            }
        }
        return INSTANCE;
    }

    public BillingClientLifecycle(Application context) {
        this.mContext = context;
    }


    /**
     * Only PURCHASED purchases count; pending ones are skipped. An unacknowledged purchase logs an
     * analytics event chosen from its first product id, with any id other than weekly counted as
     * yearly. It is then acknowledged, and the subscribed flag is posted only if the
     * acknowledgement succeeds. An already acknowledged purchase, such as one returned by
     * queryPurchases, sets the flag at once.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                try {
                    if ((purchase.getProducts().get(0)).equals(SKU_WEEKLY)) {
                        FirebaseAnalytics.getInstance(mContext.getApplicationContext()).logEvent("sub_purchase_week", null);
                    } else {
                        FirebaseAnalytics.getInstance(mContext.getApplicationContext()).logEvent("sub_purchase_year", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull final BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    ToonApplication.subscribeUserStateLive.postValue(true);
                                }
                            }
                        });
            } else if (purchase.isAcknowledged()) {
                ToonApplication.subscribeUserStateLive.postValue(true);
            }
        }
    }

    /**
     * Null or empty lists are ignored.
     */
    private void processPurchase(List<Purchase> purchaseList) {
        if (purchaseList != null && purchaseList.size() > 0) {
            for (Purchase purchase : purchaseList) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Must run before any query, launchBillingFlow or onDestory, since billingClient is null until
     * here. Setup completion arrives in onBillingSetupFinished, which then runs both queries.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        //支持subs与inapp；
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build();
        //初始化支付
        billingClient = BillingClient.newBuilder(mContext)
                .setListener(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    /**
     * Returns null when details have not arrived yet or when the id is not among them.
     */
    public ProductDetails getSkuDetail(String skuId) {
        if (skusWithSkuDetails.getValue() != null) {
            ProductDetails productDetail = null;
            if (skusWithSkuDetails.getValue() != null)
                productDetail = skusWithSkuDetails.getValue().get(skuId);
            if (productDetail == null) {
                return null;
            } else {
                return productDetail;
            }

        }
        return null;
    }

    /**
     * Returns only the code for starting the flow; the purchase itself is reported later through
     * onPurchasesUpdated.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        return billingClient.launchBillingFlow(activity, params).getResponseCode();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // On any other code nothing is queried, so skusWithSkuDetails stays null and the
        // subscribed flag is unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails();
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        // Ends the connection only when it is ready.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult) {
        int responseCode = billingResult.getResponseCode();
        billingResult.getDebugMessage();

        // On failure the previously posted map is left in place.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
            Map<String, ProductDetails> map = new HashMap<>();
            // A duplicate product id keeps the last entry. If iteration throws, the entries added
            // so far are still posted.
            try {
                for (ProductDetails productDetails : productDetailsList) {
                    map.put(productDetails.getProductId(), productDetails);
                }
            } catch (Exception e) {

            }
            skusWithSkuDetails.postValue(map);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Other codes, such as a cancelled flow, are ignored; a null list is handled by
        // processPurchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            processPurchase(list);
        }
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchaseList) {
        // Processed whatever the response code is.
        processPurchase(purchaseList);
    }

    public void queryPurchases() {
        // Returns silently when not connected, so no purchases are checked.
        if (!billingClient.isReady()) {
            return;
        }
        // Only subscription purchases are queried, matching the product type used for details.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(
                queryPurchasesParams, this
        );
    }

    public void querySkuDetails() {
        // Builds one SUBS product entry per id in LIST_OF_SKUS; the result comes back through
        // onProductDetailsResponse.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String product : LIST_OF_SKUS) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(product)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }
}
