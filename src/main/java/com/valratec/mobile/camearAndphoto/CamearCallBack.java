package com.valratec.mobile.camearAndphoto;

import android.graphics.Bitmap;

/**
 * Holds only the listener interface used by CamearPhotoControl.
 */
public class CamearCallBack {

    /**
     * Gets the picture taken or picked, or null when none came back.
     */
    public interface CamearCallBackListener {
        void onCCBResult(Bitmap bitmap);
    }
}
