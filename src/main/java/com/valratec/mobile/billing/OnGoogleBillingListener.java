package com.valratec.mobile.billing;

import android.support.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * What GoogleBillingUtil reports; override the calls you need.
 */
public abstract class OnGoogleBillingListener {

    // The details of the skus set by GoogleBillingUtil.setSkus, once connected.
    public void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> list, boolean isFirst) {
    }

    // A purchase went through; return true to have it consumed.
    public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isFirst) {
        // By default every purchase is consumed, so it can be bought again. Return false to keep
        // it owned.
        return true;
    }

    // The purchase flow ended without a purchase (cancelled, error, unknown sku).
    public void onFail(int responseCode, boolean isFirst) {
    }
}
