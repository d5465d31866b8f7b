package com.valratec.mobile.log;

/**
 * The SDK's log entry point, written to the android log.
 */
public class Log {

    public static void i(String tag, String msg) {
        // Every message goes out at info level, whatever its kind.
        android.util.Log.i(tag, msg);
    }
}
