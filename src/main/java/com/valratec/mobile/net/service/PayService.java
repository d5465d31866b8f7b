/*
 * Builds the signed form for one purchase report, posts it through the inherited post, and passes
 * the raw reply text to the callback on the calling thread.
 */
package com.valratec.mobile.net.service;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.net.net.HttpCallResult;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a Google Play purchase to the server; blocking, so it runs on a background thread.
 */
public class PayService extends BaseService {
    /**
     * Created lazily on the first getInstance, without locking.
     */
    private static PayService instance;

    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    public void getGoogleResult(String appId, String appKey, String order, String signedData, String signature,
                                String url, HttpRequestCallBack cb) throws Exception {
        // Seconds since the epoch. sign is the MD5 of appId, this time and appKey joined in that
        // order: appId "7", time "100" and appKey "k" give the MD5 of "7100k".
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", appId);
        params.put("time", time);
        params.put("sign", MD5.getMD5String(appId + time + appKey));
        params.put("orderID", order);
        params.put("signedData", signedData);
        params.put("signature", signature);
        params.put("uid", Lhwl_UserInfo.getInstance().getUid());
        // If post throws, cb is never called and the exception goes to the caller.
        HttpCallResult res = post(url, params);
        cb.httpRequestCallBackListener(res.result);
    }
}
