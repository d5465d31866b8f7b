// Stand-in for the Google Play Billing client's PurchasesUpdatedListener (outside service, not available here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
