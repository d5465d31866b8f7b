package com.valratec.mobile.net.http;

/**
 * Answer of Lhwl_HttpRequest.execute, on the main thread.
 */
public interface CommomCallBack {
    // HTTP 200
    void onSucceed(String body, String url, Lhwl_HttpRequest request);

    // any other status (its code), or -1 when no answer came
    void onFailure(int code, String msg);
}
