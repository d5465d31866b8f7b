package com.valratec.mobile.net.model;

/**
 * Reply of a gift claim (parsed by Gson): the gift's key.
 */
public class GetGiftBean {
    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
