package com.valratec.mobile.net.context;

/**
 * Holds the device id (UDID) that Lhwl_LoginControl sets up.
 */
public class Lhwl_ApplicationContext {
    private static Lhwl_ApplicationContext instance;
    /**
     * This stays null until Lhwl_LoginControl sets it. Callers read the field directly.
     */
    public String UDID;

    public static Lhwl_ApplicationContext shareContext() {
        if (instance == null) {
            instance = new Lhwl_ApplicationContext();
        }
        return instance;
    }
}
