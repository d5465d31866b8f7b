// Stand-in for the Google Play Billing client's SkuDetails (outside service, not available here).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    // The stand-in store has no price list: "" unless the details carry one.
    public String getPrice() {
        return json.optString("price");
    }
}
