// Stand-in for Google Play Billing Library 8 (com.android.billingclient.api.ProductDetailsResponseListener).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult result);
}
