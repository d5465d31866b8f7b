package com.valratec.mobile.net.net;

/**
 * HTTP status and body of one reply.
 */
public class HttpCallResult {
    /**
     * HTTP status code. postForm sets result to "" when there is no body stream.
     */
    public int state;
    public String result;
}
