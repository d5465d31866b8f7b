// Stand-in for the Google Play Billing client's SkuDetailsResponseListener (outside service, not available here).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
