/*
 * Wraps the AppsFlyer SDK behind a lazily created single instance and returns the AppsFlyer id for
 * the context that UtilCom holds.
 */
package com.valratec.mobile.haiwai;

import com.appsflyer.AppsFlyerLib;
import com.valratec.mobile.utils.UtilCom;

/**
 * AppsFlyer attribution: the id sent with third-party logins and orders.
 */
public class Lhwl_AppsFlyerControl {
    private static Lhwl_AppsFlyerControl mInstance = null;

    public static Lhwl_AppsFlyerControl getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_AppsFlyerControl();
        }
        return mInstance;
    }

    public String getTrack_appsflyerId() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(UtilCom.getInfo().getCtx());
    }
}
