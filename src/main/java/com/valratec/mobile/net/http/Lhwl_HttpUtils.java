/*
 * Each post() returns a new PostBuilder that collects one url and the merged params. build() wraps
 * them into a Lhwl_HttpRequest, which is ready for execute.
 */
package com.valratec.mobile.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the async requests: post().url(u).addMapParams(map).build().execute(cb).
 */
public class Lhwl_HttpUtils {
    private static Lhwl_HttpUtils instance;

    public static Lhwl_HttpUtils getInstance() {
        if (instance == null) {
            instance = new Lhwl_HttpUtils();
        }
        return instance;
    }

    public PostBuilder post() {
        return new PostBuilder();
    }

    public static class PostBuilder {
        private String url;
        /**
         * putAll replaces existing keys, so a later addMapParams call overrides an earlier value
         * under the same name.
         */
        private final Map<String, String> params = new HashMap<String, String>();

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder addMapParams(Map<String, String> map) {
            params.putAll(map);
            return this;
        }

        public Lhwl_HttpRequest build() {
            // The request keeps this same map rather than a copy, so params added to the builder
            // after build() also reach that request.
            return new Lhwl_HttpRequest(url, params);
        }
    }
}
