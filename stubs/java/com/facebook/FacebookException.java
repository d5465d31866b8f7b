// Stand-in for the Facebook SDK's FacebookException (outside service, not available here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
