// Stand-in for the Google Play Billing client's BillingResult (outside service, not available here).
package com.android.billingclient.api;

/**
 * Holds only a code. The Play client's result also carries a debug message.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
