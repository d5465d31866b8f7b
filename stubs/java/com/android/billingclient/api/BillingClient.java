// Stand-in for the Google Play Billing client (outside service, not available here).
// The store answers unpaid: a purchase flow ends USER_CANCELED and nothing is owned, unless a
// test's own call to armPurchase(sku) arms one purchase of that sku. Owned purchases stay owned
// until consumed. Every result reaches its listener on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // The store's side: the purchase a test armed, and what the account owns (kept across clients).
    private static String armedSku;
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    /** Test hook: the next purchase flow for this sku pays instead of being cancelled. */
    public static void armPurchase(String sku) {
        armedSku = sku;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("a PurchasesUpdatedListener is required");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds on the next main-loop pass and onBillingServiceDisconnected is never
     * called, whereas the Play client binds to the store service and can fail or lose the
     * connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        final List<SkuDetails> list = new ArrayList<>();
        if (ready) {
            // Every non-empty sku gets details carrying only productId, with no price, while Play
            // returns details only for products set up in the store.
            for (String sku : params.getSkusList()) {
                if (sku == null || sku.isEmpty()) {
                    continue;
                }
                try {
                    list.add(new SkuDetails(new JSONObject().put("productId", sku).toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(code), code == BillingResponseCode.OK ? list : null);
            }
        });
    }

    /** Starts the purchase flow; its end goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final String sku = params.getSkuDetails().getSku();
        int code = BillingResponseCode.USER_CANCELED;
        List<Purchase> bought = null;
        if (findOwned(sku) != null) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (sku.equals(armedSku)) {
            armedSku = null;
            Purchase purchase = newPurchase(sku);
            owned.add(purchase);
            bought = new ArrayList<>();
            bought.add(purchase);
            code = BillingResponseCode.OK;
        }
        final BillingResult result = new BillingResult(code);
        final List<Purchase> purchases = bought;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(result, purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        // The stand-in sells in-app items only.
        List<Purchase> list = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            list.addAll(owned);
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(token)) {
                    owned.remove(p);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    private static Purchase findOwned(String sku) {
        for (Purchase p : owned) {
            if (p.getSku().equals(sku)) {
                return p;
            }
        }
        return null;
    }

    // A purchase as the store reports it; the signature is a digest of the JSON it signs.
    private static Purchase newPurchase(String sku) {
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + Math.abs(new Random().nextLong()))
                    .put("productId", sku)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", 0)
                    .toString();
            // Play signs the purchase JSON with the app's RSA key; this Base64 SHA-256 digest is
            // no such signature.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            return new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
