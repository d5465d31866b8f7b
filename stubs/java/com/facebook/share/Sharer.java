// Stand-in for the Facebook SDK's Sharer (outside service, not available here).
package com.facebook.share;

public interface Sharer {
    class Result {
        public Result() {
        }
    }
}
