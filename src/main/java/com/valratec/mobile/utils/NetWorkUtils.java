/*
 * Checks whether a URL answers with a plain GET on a new thread, one thread per call, and reports
 * the outcome back on the main thread.
 */
package com.valratec.mobile.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtils {

    /**
     * GETs url off the main thread; any HTTP answer counts as reachable. The result reaches
     * cb.compareTo on the main thread.
     */
    public static void isNetWorkAvailableOfGet(final String url, final Comparable<Boolean> cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reachable = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    // Any status code, even 404 or 500, counts as reachable; a bad URL, or a
                    // connect or read failure within 3 s, leaves false.
                    reachable = conn.getResponseCode() > 0;
                    conn.disconnect();
                } catch (Exception e) {
                    android.util.Log.v("NetWorkUtils", "unreachable " + url + " " + e);
                }
                final boolean result = reachable;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // compareTo serves as the callback here, and its return value is ignored.
                        cb.compareTo(result);
                    }
                });
            }
        }).start();
    }
}
