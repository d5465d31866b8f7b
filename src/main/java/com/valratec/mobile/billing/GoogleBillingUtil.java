/*
 * Keeps one process-wide BillingClient and sends every billing result to a single
 * OnGoogleBillingListener. The expected order is setSkus and addOnGoogleBillingListener, then
 * build, which creates the client and connects. Once setup reports OK, the preset in-app and
 * subscription skus are looked up and their details go to onQuerySuccess. purchaseInApp fetches
 * one sku's details and opens the purchase flow, and purchasesUpdatedListener receives its outcome
 * and asks onPurchaseSuccess whether to consume each purchase. Failures go to onFail through fail,
 * and onDestroy drops the client so the next build starts over.
 */
package com.valratec.mobile.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One BillingClient for the SDK: connects, buys in-app skus and consumes what was bought.
 * Results go to the one OnGoogleBillingListener (GooglePlay's).
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    /**
     * Static, so this switch applies to every log call, even before getInstance is called.
     */
    private static boolean IS_DEBUG = false;
    /**
     * These are read only when setup finishes, so setSkus has to run before build connects for
     * these skus to be queried.
     */
    private static String[] inAppSKUS = new String[]{};
    private static String[] subsSKUS = new String[]{};
    private static GoogleBillingUtil mInstance;
    private BillingClient mBillingClient;
    /**
     * Only one listener is kept: a second addOnGoogleBillingListener replaces the first, and
     * onDestroy leaves it set.
     */
    private OnGoogleBillingListener mListener;

    public static GoogleBillingUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleBillingUtil();
        }
        return mInstance;
    }

    // Switches this class's logs on or off.
    public static void isDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    public static void setSkus(String[] inApp, String[] subs) {
        inAppSKUS = inApp == null ? new String[]{} : inApp;
        subsSKUS = subs == null ? new String[]{} : subs;
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        mListener = listener;
        return this;
    }

    // Makes the client when there is none and connects it when it is not ready.
    public GoogleBillingUtil build(Activity activity) {
        if (mBillingClient == null) {
            // The application context keeps the client from holding on to the activity.
            // purchasesUpdatedListener is attached here, so every purchase flow ends in that one
            // listener.
            mBillingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(purchasesUpdatedListener).build();
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    log("setup finished code=" + billingResult.getResponseCode());
                    // Sku queries run only after a successful setup; any other code is only
                    // logged, and onFail is not called.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        querySkuDetails(BillingClient.SkuType.INAPP, inAppSKUS);
                        querySkuDetails(BillingClient.SkuType.SUBS, subsSKUS);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Nothing reconnects here; the next purchaseInApp that finds the client not
                    // ready calls build again.
                    log("service disconnected");
                }
            });
        }
        return this;
    }

    private void querySkuDetails(final String skuType, String[] skus) {
        // An empty sku array sends no request, so no onQuerySuccess arrives for that sku type.
        if (skus.length == 0) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && mListener != null) {
                    mListener.onQuerySuccess(skuType, list, true);
                }
            }
        });
    }

    /**
     * Looks up the sku's details, then opens the purchase flow; its end comes to
     * purchasesUpdatedListener. Not connected or unknown sku -> onFail.
     */
    public void purchaseInApp(final Activity activity, final String sku) {
        // A missing or unconnected client fails the purchase at once with SERVICE_DISCONNECTED and
        // then starts a reconnect. The purchase itself is not retried, so the caller has to ask
        // again after setup.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            log("purchaseInApp not ready");
            fail(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            build(activity);
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                int code = billingResult.getResponseCode();
                if (code != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    log("purchaseInApp no details for " + sku + " code=" + code);
                    // An OK code with an empty list means the store returned no such sku, so it is
                    // reported as ITEM_UNAVAILABLE rather than OK. For example, an unknown sku
                    // that comes back as OK plus an empty list reaches onFail as ITEM_UNAVAILABLE.
                    fail(code == BillingClient.BillingResponseCode.OK ? BillingClient.BillingResponseCode.ITEM_UNAVAILABLE : code);
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                BillingResult launch = mBillingClient.launchBillingFlow(activity, flowParams);
                // A launch that does not open the flow reports its code at once. When the flow
                // does open, the result comes later through purchasesUpdatedListener.
                if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(launch.getResponseCode());
                }
            }
        });
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            log("onPurchasesUpdated code=" + billingResult.getResponseCode());
            // A user cancel or an error arrives here as a non-OK code and goes to onFail. An OK
            // result with no purchases also goes to onFail, carrying the OK code.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
                fail(billingResult.getResponseCode());
                return;
            }
            for (Purchase purchase : purchases) {
                // A purchase is consumed only when a listener is set and its onPurchaseSuccess
                // returns true, which is the default in OnGoogleBillingListener. Returning false
                // leaves the purchase owned.
                if (mListener != null && mListener.onPurchaseSuccess(purchase, true)) {
                    consume(purchase.getPurchaseToken());
                }
            }
        }
    };

    private void fail(int responseCode) {
        if (mListener != null) {
            mListener.onFail(responseCode, true);
        }
    }

    // Consumes the owned in-app purchases whose sku is one of skus.
    public void consumeAsyncInApp(Activity activity, String... skus) {
        // Unlike purchaseInApp, a client that is not ready is neither reconnected nor reported to
        // onFail; the call simply does nothing.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            log("consumeAsyncInApp not ready");
            return;
        }
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || result.getPurchasesList() == null) {
            return;
        }
        List<String> skuList = Arrays.asList(skus);
        for (Purchase purchase : result.getPurchasesList()) {
            // A purchase is consumed only when its sku matches one of skus exactly, so with no
            // skus given nothing is consumed.
            if (skuList.contains(purchase.getSku())) {
                consume(purchase.getPurchaseToken());
            }
        }
    }

    private void consume(String purchaseToken) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                // The consume result is only logged, and a failed consume reaches no listener.
                log("consume " + token + " code=" + billingResult.getResponseCode());
            }
        });
    }

    public void onDestroy(Activity activity) {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            // Clearing the field makes the next build create and connect a new client instead of
            // reusing the ended one.
            mBillingClient = null;
        }
    }

    private static void log(String msg) {
        if (IS_DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
