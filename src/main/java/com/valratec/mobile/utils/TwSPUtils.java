/*
 * Writes single keys into the "tw_sp" preferences in the background through apply: an Integer is
 * stored as an int, anything else as its toString text.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Role values kept in the preferences file "tw_sp".
 */
public class TwSPUtils {

    private static final String PREFS_NAME = "tw_sp";

    public static void put(Context ctx, String key, Object value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // A Long or Boolean is stored as text, so 5L becomes "5" and must be read back as a
            // string; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void remove(Context ctx, String key) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
