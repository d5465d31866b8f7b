package com.valratec.mobile.net.model;

/**
 * Reply of a gift claim (parsed by Gson): the gift's key.
 */
public class GetGiftBean {
    private int ret;
    private String msg;
    private DataBean data;

    /**
     * Gson fills these fields by reflection. No getters are defined.
     */
    public static class DataBean {
        private String key;
    }
}
