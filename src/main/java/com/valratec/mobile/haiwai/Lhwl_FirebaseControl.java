/*
 * Wraps FirebaseAnalytics for the context that UtilCom holds. setUserId tags later events with a
 * user, and setUserProperty stores one named value. The analytics instance is fetched on each
 * call, so UtilCom's context must be set before either method is used.
 */
package com.valratec.mobile.haiwai;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valratec.mobile.utils.UtilCom;

/**
 * Firebase analytics: the user id and the role's properties.
 */
public class Lhwl_FirebaseControl {
    private static Lhwl_FirebaseControl mInstance = null;

    public static Lhwl_FirebaseControl getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_FirebaseControl();
        }
        return mInstance;
    }

    public void setUserId(String userId) {
        FirebaseAnalytics.getInstance(UtilCom.getInfo().getCtx()).setUserId(userId);
    }

    public void setUserProperty(String name, String value) {
        FirebaseAnalytics.getInstance(UtilCom.getInfo().getCtx()).setUserProperty(name, value);
    }
}
