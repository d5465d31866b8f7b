/*
 * Starts the camera app or the gallery picker and turns the activity result into a Bitmap for the
 * caller. Both starters go through start, which stores the activity and listener in this shared
 * instance and records the request code in Lhwl_Platform.CTRL_TYPE. onActivityResult later uses
 * that activity to read gallery images. It hands the stored listener one result per call, or null
 * when nothing usable came back.
 */
package com.valratec.mobile.camearAndphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.utils.ImageUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Takes a photo with the camera app or picks one from the gallery; the host forwards the result
 * through Lhwl_Platform.fhwf_OnActivityResult.
 */
public class CamearPhotoControl {
    private static CamearPhotoControl instance;
    private Activity mActivity;
    private CamearCallBack.CamearCallBackListener mListener;

    public static CamearPhotoControl getInstance() {
        if (instance == null) {
            instance = new CamearPhotoControl();
        }
        return instance;
    }

    public void autoObtainCameraPermission(Activity act, CamearCallBack.CamearCallBackListener listener) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // file:// 地址在 API 24 起不能交给别的应用，那时只取返回的缩略图
        if (Build.VERSION.SDK_INT < 24 && ImageUtils.getImageFilePath() != null) {
            // Below API 24 the camera writes its full picture to this file, and onActivityResult
            // decodes it when no thumbnail comes back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtils.getImageFilePath())));
        }
        start(act, listener, intent, Lhwl_Platform.CODE_CAMERA_REQUEST);
    }

    public void autoObtainStoragePermission(Activity act, CamearCallBack.CamearCallBackListener listener) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(act, listener, intent, Lhwl_Platform.CODE_GALLERY_REQUEST);
    }

    private void start(Activity act, CamearCallBack.CamearCallBackListener listener, Intent intent, int requestCode) {
        mActivity = act;
        mListener = listener;
        Lhwl_Platform.CTRL_TYPE = requestCode;
        try {
            act.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // no camera or gallery app, or the camera permission is not granted
            e.printStackTrace();
            // The listener gets null at once, so the caller learns of the failure without waiting
            // for onActivityResult.
            listener.onCCBResult(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives with no stored listener is ignored. The listener is never cleared,
        // so later results still go to the last one set.
        if (mListener == null) {
            return;
        }
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Lhwl_Platform.CODE_CAMERA_REQUEST) {
                // The camera's "data" extra is taken first when it holds a Bitmap; only without it
                // is the file at getImageFilePath decoded.
                if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else if (ImageUtils.getImageFilePath() != null) {
                    bitmap = BitmapFactory.decodeFile(ImageUtils.getImageFilePath());
                }
            } else if (requestCode == Lhwl_Platform.CODE_GALLERY_REQUEST && data != null && data.getData() != null) {
                try {
                    InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // A URI that cannot be opened or read leaves bitmap null, and that null is
                    // still passed on below.
                    e.printStackTrace();
                }
            }
        }
        mListener.onCCBResult(bitmap);
    }
}
