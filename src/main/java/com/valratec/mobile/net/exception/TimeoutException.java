/*
 * An exception whose message is always "timeout"; it carries no status or cause.
 */
package com.valratec.mobile.net.exception;

/**
 * The server answered 408.
 */
public class TimeoutException extends Exception {

    public TimeoutException() {
        super("timeout");
    }
}
