// Stand-in for Google Play Billing Library 8 (com.android.billingclient.api.BillingClient).
// The Play billing service is not here. This client plays the service for one billing account
// held in this process: it connects at once, sells the products of its data file
// (billing_stub_products.json beside it) and answers UNPAID: the account owns nothing, and a purchase
// flow ends without a purchase (USER_CANCELED). Only a test's own call of the static test hooks
// below (testApprovePurchases, testAddOwnedPurchase) makes it report a purchase.
// Answers are delivered on the main thread, as posted messages.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    /** The data file of the stand-in's billing service, in the app's assets. */
    static final String PRODUCTS_FILE = "billing_stub_products.json";

    // The billing account of this process (the service's side, shared by every client).
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static boolean approvePurchases = false;
    private static String lastLaunchedOfferToken;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases(@NonNull PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("A context must be set");
            }
            if (listener == null) {
                throw new IllegalArgumentException("A purchases listener must be set");
            }
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases must be enabled");
            }
            return new BillingClient(listener);
        }
    }

    // ---- test hooks: only a test's own call makes the account hold or buy anything ----

    /** While on, each purchase flow ends with a new (not yet acknowledged) purchase. */
    public static synchronized void testApprovePurchases(boolean approve) {
        approvePurchases = approve;
    }

    /** Puts a subscription the account already bought into it, acknowledged or not. */
    public static synchronized void testAddOwnedPurchase(@NonNull String productId, boolean acknowledged) {
        ownedPurchases.add(new Purchase(productId, ProductType.SUBS, newToken(), Purchase.PurchaseState.PURCHASED, acknowledged));
    }

    /** The offer token of the last purchase flow launched, or null. */
    public static synchronized String testLastLaunchedOfferToken() {
        return lastLaunchedOfferToken;
    }

    /** The account's purchases as the service holds them now. */
    @NonNull
    public static synchronized List<Purchase> testOwnedPurchases() {
        return new ArrayList<>(ownedPurchases);
    }

    /** Back to an unpaid account: no purchases, flows end without one. */
    public static synchronized void testReset() {
        ownedPurchases.clear();
        approvePurchases = false;
        lastLaunchedOfferToken = null;
    }

    // ---- the client ----

    public boolean isReady() {
        return ready;
    }

    public void startConnection(@NonNull final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull final ProductDetailsResponseListener listener) {
        final BillingResult billingResult;
        final List<ProductDetails> found = new ArrayList<>();
        if (!ready) {
            billingResult = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else {
            BillingResult loaded;
            try {
                List<ProductDetails> catalogue = loadProducts();
                for (QueryProductDetailsParams.Product product : params.productList) {
                    for (ProductDetails details : catalogue) {
                        if (details.getProductId().equals(product.productId) && details.productType.equals(product.productType)) {
                            found.add(details);
                        }
                    }
                }
                loaded = result(BillingResponseCode.OK, "");
            } catch (IOException | JSONException e) {
                found.clear();
                loaded = result(BillingResponseCode.ERROR, "Product data unreadable: " + e.getMessage());
            }
            billingResult = loaded;
        }
        final QueryProductDetailsResult queryResult = new QueryProductDetailsResult(Collections.unmodifiableList(found));
        mainHandler.post(() -> listener.onProductDetailsResponse(billingResult, queryResult));
    }

    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull final PurchasesResponseListener listener) {
        final BillingResult billingResult;
        final List<Purchase> owned = new ArrayList<>();
        if (!ready) {
            billingResult = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else {
            synchronized (BillingClient.class) {
                for (Purchase purchase : ownedPurchases) {
                    if (purchase.productType.equals(params.productType)) {
                        owned.add(purchase);
                    }
                }
            }
            billingResult = result(BillingResponseCode.OK, "");
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(billingResult, owned));
    }

    /**
     * Checks what is bought against the service's products and offers. Unpaid, the flow ends at
     * once without a purchase: USER_CANCELED is returned and also told to the purchases listener.
     */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        ProductDetails details = item.productDetails;
        boolean offerFound = details.getSubscriptionOfferDetails() == null;
        if (!offerFound) {
            for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
                if (offer.getOfferToken().equals(item.offerToken)) {
                    offerFound = true;
                }
            }
        }
        if (!offerFound) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "Offer token is not one of the product's offers");
        }
        final Purchase purchase;
        synchronized (BillingClient.class) {
            lastLaunchedOfferToken = item.offerToken;
            for (Purchase owned : ownedPurchases) {
                if (owned.getProducts().contains(details.getProductId())) {
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED, "The product is already owned");
                }
            }
            if (!approvePurchases) {
                purchase = null;
            } else {
                purchase = new Purchase(details.getProductId(), details.productType, newToken(), Purchase.PurchaseState.PURCHASED, false);
                ownedPurchases.add(purchase);
            }
        }
        if (purchase == null) {
            final BillingResult canceled = result(BillingResponseCode.USER_CANCELED, "The purchase flow ended without payment");
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(canceled, null));
            return canceled;
        }
        final List<Purchase> bought = Collections.singletonList(purchase);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                    @NonNull final AcknowledgePurchaseResponseListener listener) {
        BillingResult ack = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
        if (!ready) {
            ack = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else {
            synchronized (BillingClient.class) {
                for (int i = 0; i < ownedPurchases.size(); i++) {
                    if (ownedPurchases.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                        ownedPurchases.set(i, ownedPurchases.get(i).acknowledgedCopy());
                        ack = result(BillingResponseCode.OK, "");
                    }
                }
            }
        }
        final BillingResult answer = ack;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    // ---- the service's product data ----

    private List<ProductDetails> loadProducts() throws IOException, JSONException {
        JSONObject root;
        try (InputStream in = BillingClient.class.getResourceAsStream(PRODUCTS_FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            root = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
        String currency = root.getString("currency");
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(currency));
        List<ProductDetails> products = new ArrayList<>();
        JSONArray productArray = root.getJSONArray("products");
        for (int i = 0; i < productArray.length(); i++) {
            JSONObject product = productArray.getJSONObject(i);
            String productId = product.getString("productId");
            List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
            JSONArray offerArray = product.getJSONArray("offers");
            for (int j = 0; j < offerArray.length(); j++) {
                JSONObject offer = offerArray.getJSONObject(j);
                List<ProductDetails.PricingPhase> phases = new ArrayList<>();
                JSONArray phaseArray = offer.getJSONArray("phases");
                for (int k = 0; k < phaseArray.length(); k++) {
                    long micros = phaseArray.getJSONObject(k).getLong("priceMicros");
                    phases.add(new ProductDetails.PricingPhase(micros, currency, format.format(micros / 1000000.0)));
                }
                // The token names the product, base plan and offer (none for the base plan itself).
                String token = productId + "/" + offer.getString("basePlanId") + "/" + offer.optString("offerId", "");
                offers.add(new ProductDetails.SubscriptionOfferDetails(token,
                        new ProductDetails.PricingPhases(Collections.unmodifiableList(phases))));
            }
            products.add(new ProductDetails(productId, product.getString("type"), Collections.unmodifiableList(offers)));
        }
        return products;
    }

    private static String newToken() {
        return UUID.randomUUID().toString();
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
