/*
 * Sends a form POST and lets a subclass judge the reply. post builds and sends the request through
 * postForm, then hands the HttpCallResult to transformsException before returning it, so a caller
 * of post only gets replies the subclass did not throw on. postForm is static and judges nothing
 * itself: it returns the status code and body text for any status.
 */
package com.valratec.mobile.net.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form POST (call it off the main thread); subclasses turn a bad reply into an exception.
 */
public abstract class HttpUtility {

    public HttpCallResult post(String url, Map<String, String> params) throws Exception {
        HttpCallResult res = postForm(url, params);
        // Runs after the whole reply has been read and the connection closed, so a thrown
        // exception replaces the result the caller would have had.
        transformsException(res);
        return res;
    }

    protected abstract void transformsException(HttpCallResult res) throws Exception;

    /**
     * POSTs params form-urlencoded in UTF-8 (null values left out), 10 s timeouts. Also used by
     * Lhwl_HttpRequest.
     */
    public static HttpCallResult postForm(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value drops the whole pair, while an empty string still sends "key=". For
                // example, {a=null, b=""} gives the body "b=".
                if (entry.getValue() == null) {
                    continue;
                }
                // The separator goes in only before the second and later pairs, so the body never
                // starts with '&'; with no pairs the body is empty.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            HttpCallResult res = new HttpCallResult();
            res.state = conn.getResponseCode();
            // From 400 up, getInputStream throws, so the error stream is read instead; it can be
            // null, which gives an empty body rather than an exception.
            InputStream in = res.state >= 400 ? conn.getErrorStream() : conn.getInputStream();
            res.result = in == null ? "" : read(in);
            return res;
        } finally {
            // Runs whether writing or reading throws or not, after read has already closed the
            // stream.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        // Decoding happens once over all the collected bytes, so a multibyte character split
        // across two 4096-byte reads still decodes whole.
        return buf.toString("UTF-8");
    }
}
