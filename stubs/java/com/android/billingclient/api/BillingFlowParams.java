// Stand-in for the Google Play Billing client's BillingFlowParams (outside service, not available here).
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
