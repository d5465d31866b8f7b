/*
 * Runs one of three gift-center requests through Lhwl_HttpRequestCenter and routes the JSON reply.
 * Each request method calls begin, which shows the loading dialog when asked to before the request
 * starts and returns the callback. The callback closes that dialog. Then, when ret is 1, it maps
 * the reply with Gson into the class given at construction and passes it to onNext; otherwise it
 * toasts the reply's msg.
 */
package com.valratec.mobile.net.service;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.statistics.util.ToastUtils;

import org.json.JSONObject;

/**
 * A gift-center request whose reply is parsed into T; ret 1 goes to onNext, else the msg is toasted.
 */
public abstract class CommService<T> {
    private final Context mContext;
    private final Class<T> mClazz;
    /**
     * When true, the dialog shown in begin is closed again in the callback, whatever the reply
     * holds.
     */
    private final boolean mLoading;

    // params: the gift requests build their own fields, so nothing is read from it
    public CommService(Context ctx, Class<T> clazz, boolean loading, ArrayMap<String, String> params) {
        mContext = ctx;
        mClazz = clazz;
        mLoading = loading;
    }

    protected abstract void onNext(T response);

    // 礼包列表
    public void postGift() {
        Lhwl_HttpRequestCenter.getInstance().doGiftCenter(begin());
    }

    // 领取记录
    public void dogetGiftRecord() {
        Lhwl_HttpRequestCenter.getInstance().dogetGiftRecord(begin());
    }

    // 领取礼包
    public void doGetGiftData(String id) {
        Lhwl_HttpRequestCenter.getInstance().dogetGiftItem(id, begin());
    }

    private HttpRequestCallBack begin() {
        if (mLoading) {
            Lhwl_ControlCenter.getInstance().showDialog();
        }
        return new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                if (mLoading) {
                    Lhwl_ControlCenter.getInstance().cancelDialog();
                }
                // A reply that is not JSON, or that Gson cannot map onto mClazz, is only logged:
                // onNext is not called and no toast appears.
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing ret reads as 0 and a missing msg as empty text, so such a reply
                    // shows an empty toast.
                    if (json.optInt("ret") == 1) {
                        onNext(new Gson().fromJson(result, mClazz));
                    } else {
                        ToastUtils.toastShow(mContext, json.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
