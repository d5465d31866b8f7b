// Stand-in for the Google Play Billing client's BillingClientStateListener (outside service, not available here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
