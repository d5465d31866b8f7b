package com.valratec.mobile.utils;

import android.os.SystemClock;

public class IsFastClickUtils {

    /**
     * Shared by every caller, whatever ms each one passes. The first call is never refused.
     */
    private static long lastClickTime = -1;

    /**
     * True when called again within ms of the last accepted call; a refused call does not move
     * the clock.
     */
    public static boolean isFastClick(int ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
