package com.valratec.mobile.utils;

import android.content.Context;

public class AppInfoUtils {

    /**
     * Resource id by name and type ("id", "layout" …) in the app's package; 0 when absent.
     */
    public static int getStaticId(Context ctx, String name, String type) {
        // name is the bare entry name, for example "tw_login_btn" with type "id".
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
