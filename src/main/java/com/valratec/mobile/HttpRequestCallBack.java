package com.valratec.mobile;

/**
 * Gets the body of a request's reply.
 */
public interface HttpRequestCallBack {
    /**
     * result is the reply body as text; callers parse it as JSON.
     */
    void httpRequestCallBackListener(String result);
}
