/*
 * Shares to Facebook from a single lazily created instance that keeps the latest activity and a
 * ShareDialog bound to it. Link shares go through the dialog and report to the game's listener as
 * onShareResult. Photo shares call ShareApi directly and only show toasts, with the success,
 * cancel and fail texts looked up by resource name through UtilCom. Photos come either from
 * CamearPhotoControl, after the camera or storage permission flow hands a bitmap to
 * camearCallBackListener, or from a bitmap built in place.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.camearAndphoto.CamearCallBack;
import com.valratec.mobile.camearAndphoto.CamearPhotoControl;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

public class Lhwl_FaceBookShareControl {
    private static Lhwl_FaceBookShareControl mInstance = null;
    private Activity mActivity;
    ShareDialog shareDialog;
    public CallbackManager callbackManager;

    private Lhwl_FaceBookShareControl() {

    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls yield one instance.
     */
    public static Lhwl_FaceBookShareControl getInstance() {
        if (mInstance == null) {
            synchronized (Lhwl_FaceBookShareControl.class) {
                if (mInstance == null) {
                    mInstance = new Lhwl_FaceBookShareControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * The dialog is tied to the latest non-null activity: it is built again when the game hands
     * in another one, for example after the activity was recreated.
     */
    public void initFacebookShareControl(Activity act) {
        if (act != null) {
            if (shareDialog == null || act != this.mActivity) {
                shareDialog = new ShareDialog(act);
            }
            this.mActivity = act;
        }
    }

    private void setCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
    }


    /**
     * Returns silently when no dialog exists yet (act null and never initialised) or the URL is
     * empty. Otherwise it marks the platform as in a Facebook share and creates a new
     * CallbackManager each time before registering the dialog callback on it. Success reports
     * true, and cancel or error report false; the description doubles as the quote.
     */
    public void sharelink(Activity act, String contentUrl, String contentTitle, String contentDes) {
        initFacebookShareControl(act);

        if(shareDialog==null){
            return;
        }

        if (TextUtils.isEmpty(contentUrl)) {
            return;
        }

        Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_FACEBOOK_SHARE;
        setCallbackManager();

        //组在ShareLinkContent
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentUrl)).setContentTitle(contentTitle).setContentDescription(contentDes).setQuote(contentDes).build();
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Goes through getCallBackListener, so a listener must have been registered with
                // Lhwl_CallBack beforehand.
                Lhwl_CallBack.getInstance().getCallBackListener().onShareResult(true);
                Log.i("share", " fb onSuccess");
            }
            @Override
            public void onCancel() {
                Lhwl_CallBack.getInstance().getCallBackListener().onShareResult(false);
                Log.i("share", " fb onCancel");

            }
            @Override
            public void onError(FacebookException e) {
                Lhwl_CallBack.getInstance().getCallBackListener().onShareResult(false);
                Log.i("share", " fb onError");
            }
        });
        //调用分享dialog
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Ignores a null bitmap. Otherwise it shares that single photo straight through ShareApi,
     * without the dialog, and reports the outcome only as a toast on mActivity.
     */
    CamearCallBack.CamearCallBackListener camearCallBackListener = new CamearCallBack.CamearCallBackListener() {
        @Override
        public void onCCBResult(Bitmap bitmap) {
            if (null != bitmap) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
                        ToastUtils.toastShow(mActivity, message);
                    }

                    @Override
                    public void onCancel() {
                        String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
                        ToastUtils.toastShow(mActivity, message);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
                        ToastUtils.toastShow(mActivity, message);
                    }
                });

            }
        }
    };

    /**
     * Requires an earlier initFacebookShareControl or sharelink, since the dialog's existence
     * gates the camera-permission flow. Without it, the fail toast is shown at once.
     */
    public void sharePhoto(String contentTitle, String contentDes) {
        if (shareDialog == null) {
            String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
            ToastUtils.toastShow(mActivity, message);
        } else {
            CamearPhotoControl.getInstance().autoObtainCameraPermission(mActivity, camearCallBackListener);
        }
    }

    /**
     * Shares a 100 by 100 bitmap filled with one colour, built here, through ShareApi with
     * toast-only results.
     */
    public void sharePhoto2(String contentTitle, String contentDes) {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.parseColor("#FF0000"));
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
                ToastUtils.toastShow(mActivity, message);
            }
            @Override
            public void onCancel() {
                String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
                ToastUtils.toastShow(mActivity, message);

            }
            @Override
            public void onError(FacebookException error) {
                String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
                ToastUtils.toastShow(mActivity, message);
            }
        });
    }

    /**
     * Maps the three share outcomes to the same success, cancel and fail toasts as the photo
     * paths.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
            ToastUtils.toastShow(mActivity, message);
        }

        @Override
        public void onCancel() {
            String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
            ToastUtils.toastShow(mActivity, message);
        }

        @Override
        public void onError(FacebookException error) {
            String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
            ToastUtils.toastShow(mActivity, message);
        }
    };

    /**
     * Same as the camera route but starts from the storage permission, and does not check that the
     * dialog exists.
     */
    public void sharePhoto3() {
        CamearPhotoControl.getInstance().autoObtainStoragePermission(mActivity, camearCallBackListener);
    }

}
