// Stand-in for the Google Play Billing client's ConsumeResponseListener (outside service, not available here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
