/*
 * Gson fills this holder from a reply carrying ret, msg and a data array. Only the array is
 * exposed, and each item gives one gift's fields as strings.
 */
package com.valratec.mobile.net.model;

import java.util.List;

/**
 * Reply of the gift list and the claimed-gift record (parsed by Gson).
 */
public class GiftTypeListBean {
    private int ret;
    private String msg;
    private List<DataBean> data;

    /**
     * Null when the reply had no data array.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is kept as the String that was sent; numeric-looking values such as remain are
     * not converted.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String remark;
        private String remain;
        private String limit_usetime;
        private String icon;
        private String is_get;
        private String key;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getRemain() {
            return remain;
        }

        public String getLimit_usetime() {
            return limit_usetime;
        }

        public String getIcon() {
            return icon;
        }

        // "1" when this user has claimed it
        public String getIs_get() {
            return is_get;
        }

        public String getKey() {
            return key;
        }
    }
}
