package com.valratec.mobile.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

public class Util {

    /**
     * -1 means no call accepted yet, so the first call is never refused.
     */
    private static long lastClickTime = -1;

    // 读取 manifest 的 <meta-data>
    private static Bundle getMetaData(Context ctx) {
        try {
            return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 0 when the key is absent or not a number.
     */
    public static int getIntFromMateData(Context ctx, String key) {
        Bundle meta = getMetaData(ctx);
        return meta == null ? 0 : meta.getInt(key);
    }

    /**
     * null when the key is absent; a numeric value comes back as its text.
     */
    public static String getStringFromMateData(Context ctx, String key) {
        Bundle meta = getMetaData(ctx);
        Object value = meta == null ? null : meta.get(key);
        // A numeric meta-data value like 123 arrives as an Integer, and toString gives "123".
        return value == null ? null : value.toString();
    }

    /**
     * True when called again within 500 ms of the last accepted call.
     */
    public static boolean isFastDoubleClick(Context ctx) {
        // elapsedRealtime ignores wall-clock changes, so the interval cannot jump backwards.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
