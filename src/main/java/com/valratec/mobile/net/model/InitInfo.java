package com.valratec.mobile.net.model;

/**
 * The init reply's data (share and like page urls).
 */
public class InitInfo {
    private static InitInfo instance;
    private DataBean data;

    public static InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    // never null: empty urls until init answers
    public DataBean getData() {
        // The placeholder means callers need no null check. Its urls are null, not "", until
        // setData gives real data.
        if (data == null) {
            data = new DataBean();
        }
        return data;
    }

    public void setData(DataBean data) {
        // null is accepted, and the next getData then makes a new placeholder.
        this.data = data;
    }

    public static class DataBean {
        private String fb_share_url;
        private String fb_url;

        public String getFb_share_url() {
            return fb_share_url;
        }

        public String getFb_url() {
            return fb_url;
        }
    }
}
