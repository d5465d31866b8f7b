package com.valratec.mobile.haiwai;

import com.facebook.CallbackManager;

/**
 * Facebook game requests: nothing opens one yet, so callbackManager stays null and
 * fhwf_OnActivityResult skips it.
 */
public class Lhwl_FaceBookGameRequestDialog {
    private static Lhwl_FaceBookGameRequestDialog mInstance = null;
    public CallbackManager callbackManager;

    /**
     * The instance is created on first call with no synchronization, so that first call belongs on
     * one thread.
     */
    public static Lhwl_FaceBookGameRequestDialog getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_FaceBookGameRequestDialog();
        }
        return mInstance;
    }
}
