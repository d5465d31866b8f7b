/*
 * execute starts a new thread that posts the form with HttpUtility.postForm. It then hands the
 * status and body to a Handler on the main looper. That handler calls onSucceed for status 200 and
 * onFailure for anything else. Each execute call sends the request again on its own thread.
 */
package com.valratec.mobile.net.http;

import android.os.Handler;
import android.os.Looper;

import com.valratec.mobile.net.net.HttpCallResult;
import com.valratec.mobile.net.net.HttpUtility;

import java.util.Map;

/**
 * One form POST, sent off the main thread; the answer comes back on the main thread.
 */
public class Lhwl_HttpRequest {
    private final String url;
    private final Map<String, String> params;

    Lhwl_HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(final CommomCallBack cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when postForm throws; msg then holds the exception's toString() instead
                // of a body.
                int code = -1;
                String msg;
                try {
                    HttpCallResult res = HttpUtility.postForm(url, params);
                    code = res.state;
                    msg = res.result;
                } catch (Exception e) {
                    msg = e.toString();
                }
                final int fCode = code;
                final String fMsg = msg;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a 404 reply calls onFailure(404, body), and a thrown
                        // exception calls onFailure(-1, its text).
                        if (fCode == 200) {
                            cb.onSucceed(fMsg, url, Lhwl_HttpRequest.this);
                        } else {
                            cb.onFailure(fCode, fMsg);
                        }
                    }
                });
            }
        }).start();
    }
}
