package com.valratec.mobile.net.exception;

/**
 * The server answered with a status other than 200.
 */
public class NetworkException extends Exception {

    /**
     * The exception carries only a message; no status code is kept.
     */
    public NetworkException(String msg) {
        super(msg);
    }
}
