/*
 * Plain holder of the game's activity, context and app id and key. Lhwl_ControlCenter.inital
 * copies the id and key out and keeps the holder in UtilCom. It later falls back to the holder's
 * activity and context when a call brings none. Each field stays null until set.
 */
package com.valratec.mobile.base;

import android.app.Activity;
import android.content.Context;

/**
 * The game's activity, context and app id/key, as handed to Lhwl_ControlCenter.inital.
 */
public class Lhwl_AppInfo {
    private Activity activity;
    private Context ctx;
    private String appId;
    private String appKey;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
