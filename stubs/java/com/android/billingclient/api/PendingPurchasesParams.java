// Stand-in for Google Play Billing Library 8 (com.android.billingclient.api.PendingPurchasesParams):
// which kinds of pending purchases the app accepts (the stand-in has no pending purchases, so it
// keeps no setting).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class PendingPurchasesParams {
    private PendingPurchasesParams() {
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        @NonNull
        public Builder enableOneTimeProducts() {
            return this;
        }

        @NonNull
        public Builder enablePrepaidPlans() {
            return this;
        }

        @NonNull
        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
