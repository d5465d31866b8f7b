/*
 * Keeps purchase reports the server has not accepted as one JSON array in SharedPreferences and
 * sends them again. addListOrder appends a report; startSynOrder resends the current uid's reports
 * on a new thread through PayService, and each reply with ret 1 leads to remove. Every change
 * reloads and rewrites the whole array through load and save. The synchronized methods share one
 * instance lock, so an add and a remove cannot interleave their load, change and save steps.
 * Lhwl_BaseInfo.gContext must be set before load or save runs.
 */
package com.valratec.mobile.orderSyn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.service.PayService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 补单: purchase reports the server did not accept, kept in preferences ("tw_budan") and sent
 * again later.
 */
public class Budan {
    private static final String PREFS_NAME = "tw_budan";
    private static final String KEY_ORDERS = "orders";
    private static final String TAG = "Budan";
    private static Budan instance;

    public static synchronized Budan getInstance() {
        if (instance == null) {
            instance = new Budan();
        }
        return instance;
    }

    public synchronized void addListOrder(ResultOrder order) {
        List<ResultOrder> orders = load();
        orders.add(order);
        save(orders);
        Log.i(TAG, "addListOrder order=" + order.getOrder());
    }

    /**
     * Sends the current user's kept reports again, off the main thread; each one the server
     * accepts (ret 1) is dropped.
     */
    public void startSynOrder(int type) {
        final String uid = Lhwl_UserInfo.getInstance().getUid();
        // With no logged-in uid or no context nothing is sent, and the stored list stays as it is
        // for a later call.
        if (TextUtils.isEmpty(uid) || Lhwl_BaseInfo.gContext == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot read once, so entries added or removed meanwhile are seen
                // only on the next call; reports go one at a time because each getGoogleResult
                // call blocks this thread.
                for (final ResultOrder order : load()) {
                    // Entries of other users stay stored untouched.
                    if (!uid.equals(order.getUid())) {
                        continue;
                    }
                    try {
                        PayService.getInstance().getGoogleResult(Lhwl_BaseInfo.gAppId, Lhwl_BaseInfo.gAppKey,
                                order.getOrder(), order.getSignedData(), order.getSignature(),
                                BaseService.GOOGLE_PAY_URL, new HttpRequestCallBack() {
                                    @Override
                                    public void httpRequestCallBackListener(String result) {
                                        try {
                                            // Any other ret, or a reply that is not JSON, keeps
                                            // the entry for the next resend.
                                            if (new JSONObject(result).optInt("ret") == 1) {
                                                remove(order);
                                            }
                                        } catch (Exception e) {
                                            Log.i(TAG, "startSynOrder reply " + result);
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        // A failed send, such as a timeout, is logged and the loop moves on to the
                        // next entry.
                        Log.i(TAG, "startSynOrder order=" + order.getOrder() + " " + e);
                    }
                }
            }
        }).start();
    }

    private synchronized void remove(ResultOrder done) {
        List<ResultOrder> orders = load();
        // Walks backwards so that removing index i does not shift entries still to be checked;
        // every entry with the same order and uid goes, so a report added twice is dropped in one
        // pass.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(orders.get(i).getOrder(), done.getOrder())
                    && TextUtils.equals(orders.get(i).getUid(), done.getUid())) {
                orders.remove(i);
            }
        }
        save(orders);
        Log.i(TAG, "synced order=" + done.getOrder());
    }

    private synchronized List<ResultOrder> load() {
        List<ResultOrder> orders = new ArrayList<ResultOrder>();
        String stored = Lhwl_BaseInfo.gContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ORDERS, "[]");
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                orders.add(new ResultOrder(o.optString("uid"), o.optString("order"),
                        o.optString("signedData"), o.optString("signature")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orders;
    }

    private synchronized void save(List<ResultOrder> orders) {
        JSONArray array = new JSONArray();
        try {
            for (ResultOrder order : orders) {
                array.put(new JSONObject().put("uid", order.getUid()).put("order", order.getOrder())
                        .put("signedData", order.getSignedData()).put("signature", order.getSignature()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Lhwl_BaseInfo.gContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ORDERS, array.toString()).commit();
    }
}
