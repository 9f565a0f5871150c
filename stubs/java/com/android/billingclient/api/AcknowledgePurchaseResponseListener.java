// Stand-in for Google Play Billing Library 8 (com.android.billingclient.api.AcknowledgePurchaseResponseListener).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
