/*
 * Singleton facade through which a game calls the SDK. fhwf_InitSDK reads the app id and key from
 * manifest metadata and wires the login, billing, Naver Cafe and callback helpers. Later requests
 * such as pay, login, account switch, sharing, user center and role data are passed to
 * Lhwl_ControlCenter, Lhwl_CallBack or a platform control. Static fields hold shared state:
 * CTRL_TYPE records which external flow started last so fhwf_OnActivityResult can route its
 * result, and GETORDER_STATU blocks a second order while one is being requested. Most entry points
 * first apply a fast-click guard, then require isAPPinit or a logged-in uid, and show a localized
 * toast when a check fails.
 */
package com.valratec.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.valratec.mobile.activity.Lhwl_LoginGooglePlay;
import com.valratec.mobile.base.Lhwl_AppInfo;
import com.valratec.mobile.base.Lhwl_CommonFunctionUtils;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.camearAndphoto.CamearPhotoControl;
import com.valratec.mobile.floatView.Lhwl_FloatView;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.haiwai.Lhwl_FaceBookControl;
import com.valratec.mobile.haiwai.Lhwl_FaceBookGameRequestDialog;
import com.valratec.mobile.haiwai.Lhwl_FaceBookShareControl;
import com.valratec.mobile.haiwai.Lhwl_FirebaseControl;
import com.valratec.mobile.haiwai.Lhwl_GooglePlayControl;
import com.valratec.mobile.haiwai.Lhwl_NaverCafeControl;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.model.Lhwl_UserExtraData;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.orderSyn.Budan;
import com.valratec.mobile.statistics.util.Util;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.IsFastClickUtils;
import com.valratec.mobile.utils.TwSPUtils;
import com.valratec.mobile.utils.UtilCom;

public class Lhwl_Platform {
    /**
     * Starts at -1, which matches no branch in fhwf_OnActivityResult, so a result that arrives
     * before any flow has set it is ignored unless its request code is RC_SIGN_IN.
     */
    public static int CTRL_TYPE = -1;
    public static int PAY_STUTE = -2;
    // 游戏方向
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    public static int sdkType = 1;
    public static int tongJiType = 1;
    // 调用的方法
    public static final int CTRL_PAY = 1;
    public static final int CTRL_LOGIN = 2;
    public static final int CTRL_FACEBOOK = 10;
    public static final int CTRL_GOOGLELOGIN = 11;
    public static final int CTRL_FACEBOOK_GAMEREQUEST = 30;
    public static final int CTRL_FACEBOOK_SHARE = 31;
    public static final int CTRL_ONESTORE_PAY_REQUEST = 41;

    /**
     * These three values serve both as request codes and as CTRL_TYPE values;
     * fhwf_OnActivityResult sends a result for any of them to CamearPhotoControl.
     */
    public static final int CODE_CAMERA_REQUEST = 21;
    public static final int CODE_GALLERY_REQUEST = 22;
    public static final int CODE_RESULT_REQUEST = 23;

    // 系统上截屏
    public static final int SCREEN_CAPTURE = 99;

    // 当前请求订单的状态
    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;
    /**
     * Starts at 0 and is set to GETORDER_BEGIN by fhwf_Pay. While it equals GETORDER_BEGIN, each
     * further pay call only shows a toast, until the value is changed to something else such as
     * GETORDER_END.
     */
    public static int GETORDER_STATU = 0;

    // 支付状态
    public static final int PAY_BEGIN = 5;
    public static final int PAY_END = 6;
    private Dialog mDialog = null;
    private String version = "this SDK version is V1.0.0";
    public Lhwl_UserExtraData mExtraData = new Lhwl_UserExtraData();
    public boolean isOpenFloatView = false;

    private String TAG = "Twplatform";

    public boolean isAPPinit = false;
    /**
     * Created on the first getInstance call; because the constructor is private, getInstance is
     * the only way to obtain an instance.
     */
    private static Lhwl_Platform commplatform = null;

    public boolean isEventTrack = true;

    public int giftLevel = 1;

    public boolean isOpenAppsFLyer = true;

    public static Lhwl_Platform getInstance() {
        if (commplatform == null) {
            commplatform = new Lhwl_Platform();

        }
        return commplatform;
    }

    private Lhwl_Platform() {

    }

    public void twInitFacebook(Activity act) {
        Lhwl_FaceBookControl.getInstance().initFaceBook(act);
    }

    public boolean isFaceBook() {
        return isFaceBook;
    }

    public void setFaceBook(boolean faceBook) {
        isFaceBook = faceBook;
    }

    private boolean isFaceBook = false;

    /**
     * initAppInfo runs first so that Lhwl_ControlCenter holds the app id and key before the other
     * helpers start. Because the no-argument Handler uses the calling thread's Looper, this must
     * be called from a Looper thread such as the main thread. doInit then runs about 500 ms after
     * this method returns.
     */
    public void fhwf_InitSDK(final Activity activity, Lhwl_CallBack.TwCallBackListener listener) {

        initAppInfo(activity);
        Lhwl_LoginControl.getInstance().init(activity);

        // A missing value, an empty value and any value other than "1" are all treated alike, so
        // the install event is tracked on every init until something stores "1" under this key.
        String install = ImageUtils.getStringKeyForValue(activity, "overssdk_install");

        if (TextUtils.isEmpty(install) || !install.equals("1")) {
            Lhwl_ControlCenter.getInstance().eventTrack(activity, "install");
        }
        loginGooglePlay = new Lhwl_LoginGooglePlay(activity);
        Lhwl_CallBack.getInstance().setOversCallback(activity, listener);
        UtilCom.setIsOpenBuglyLog(false);
        GooglePlay.getInstance().initGoogle(activity);

        Lhwl_NaverCafeControl.getInstance().init(activity);

        // 初始化相机请求文件地址
        ImageUtils.setImageFilePath(activity);
        Lhwl_BaseInfo.paramOut();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Lhwl_ControlCenter.getInstance().doInit(activity);
                Log.i(TAG, "init success");
            }
        }, 500);
    }

    /**
     * Stores the value that fhwf_chooselogin reads back: "1" or "2" means account and password,
     * "3" Facebook, "4" Google, and anything else opens the login flow instead of auto-login.
     */
    public void setLoginType(Activity activity, String type) {
        ImageUtils.setSharePreferences(activity, "overssdk_type", type);
    }

    public void setLijihaopingType(Activity activity, String type) {
        ImageUtils.setSharePreferences(activity, "share_liji_haoping", type);
    }

    // 游戏信息
    public void initAppInfo(Activity activity) {

        // The id is read as int metadata and the key as string metadata; each is turned into text
        // by appending "", for example an id of 1001 becomes "1001".
        Lhwl_AppInfo info = new Lhwl_AppInfo();
        info.setActivity(activity);
        info.setCtx(activity);
        String twAppId = Util.getIntFromMateData(activity, "FF_APP_ID") + "";
        String twAppKey = Util.getStringFromMateData(activity, "FF_APP_KEY") + "";

        info.setAppId(twAppId);
        info.setAppKey(twAppKey);
        Lhwl_ControlCenter.getInstance().inital(info);

    }

    // 设置屏幕横竖屏
    public void fhwf_SetScreenOrientation(int screenOrientation) {
        // Expects SCREEN_ORIENTATION_PORTRAIT (0), SCREEN_ORIENTATION_LANDSCAPE (1) or
        // SCREEN_ORIENTATION_AUTO (2) and passes the value on unchanged.
        Lhwl_ControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    /**
     * Two guards prevent double orders: a second call within 1000 ms only shows the tw_donot_order
     * toast, and while GETORDER_STATU is GETORDER_BEGIN a new order is refused with the same
     * toast. A logged-in uid is required. The caller's payParams object is filled in place with
     * the user name, game id and platform "Android" before doPay runs.
     */
    public void fhwf_Pay(Activity activity, Lhwl_PayParams payParams) {

        if (IsFastClickUtils.isFastClick(1000)) {
            Toast.makeText(activity,
                    activity.getString(UtilCom.getIdByName(activity, "string", "tw_donot_order")),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
            payParams.setUserName(Lhwl_UserInfo.getInstance().getUserName());
            payParams.setGameId(Lhwl_BaseInfo.gAppId);
            payParams.setPlat("Android");
            // The state is set before doPay so that a quick repeat call made while the order is
            // requested sees it as in progress.
            if (GETORDER_STATU != GETORDER_BEGIN) {
                GETORDER_STATU = GETORDER_BEGIN;
                Lhwl_CallBack.getInstance().doPay(activity, payParams);
            } else {
                Toast.makeText(activity,
                        activity.getString(UtilCom.getIdByName(activity, "string","tw_donot_order")),
                        Toast.LENGTH_SHORT).show();
            }
            android.util.Log.i(TAG,"params.getPruductId()  :  "+payParams.getPruductId());
        } else {

            Toast.makeText(activity, activity
                    .getString(UtilCom.getIdByName(activity, "string", "tw_please_login")),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // 注销
    public void fhwf_Logout(Activity activity) {
        // fhwf_chooselogin calls this before every login attempt, so each login starts from a
        // logged-out state.
        android.util.Log.v("twplatform", "fhwf_Logout  1");
        Lhwl_CallBack.getInstance().logout(activity);
    }

    public void setsmallFloatType(int smallFloatType)
    {
        android.util.Log.v("twplatform", "fhwf_Logout  1");
        Lhwl_FloatView.getInstance().smillFloatType = smallFloatType;
    }

    /**
     * This overload goes through Lhwl_ControlCenter.logout with a listener, while the Activity
     * overload goes through Lhwl_CallBack, so the two take different paths.
     */
    public void fhwf_Logout(Context activity, OversCallBackListener.OnCallbackListener listener) {

        Lhwl_ControlCenter.getInstance().logout(activity, listener);

    }

    public void fhwf_Register(Context ctx) {

        Lhwl_ControlCenter.getInstance().register(ctx);
    }

    public boolean fhwf_IsAutoLogin(Context ctx) {

        return Lhwl_ControlCenter.getInstance().isAutoLogin(ctx);
    }

    /**
     * The 300 ms fast-click guard applies only to automatic login, so a manual call is never
     * dropped by it. If isAPPinit is false, the method shows tw_init_tip, calls doInit again and
     * returns without logging in, so the caller has to call again later. The remaining work runs
     * on the UI thread.
     */
    public void fhwf_chooselogin(final Activity context, final boolean isAutoLogin) {
        android.util.Log.v(TAG, "chooselogin...................0"+"is="+isAutoLogin);
        if (IsFastClickUtils.isFastClick(300)&&isAutoLogin) {
            android.util.Log.v(TAG, "多次点击，返回...................");
            return;
        }
        if (!isAPPinit){
            Toast.makeText(context, context.getString(UtilCom.getIdByName(context, "string", "tw_init_tip")),Toast.LENGTH_SHORT).show();
            Lhwl_ControlCenter.getInstance().doInit(context);
            return;
        }

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Records the current activity in the shared app info and in the control
                    // center, so later dialogs and callbacks use this activity.
                    UtilCom.getInfo().setActivity(context);
                    UtilCom.getInfo().setCtx(context);
                    Lhwl_ControlCenter.getInstance().setContext(context);
                    if (UtilCom.getInfo() != null) {
                        Lhwl_ControlCenter.getInstance().eventTrack(context, "page_plat_success");

                        // On a double click or with no network the call ends silently; no toast or
                        // callback is issued.
                        if (Util.isFastDoubleClick(context)) {
                            return;
                        }
                        if (!Lhwl_CommonFunctionUtils.isNetWorkAvailable(context)) {
                            return;
                        }

                        fhwf_Logout(context);

                        android.util.Log.v(TAG, "chooselogin...................1"+" i="+iAutoLogincount);
                        // Auto-login is tried at most once: iAutoLogincount goes from 0 to 1 on
                        // the first try and nothing in this class resets it, so later calls with
                        // isAutoLogin true open the login flow instead.
                        if (isAutoLogin&&iAutoLogincount<1) {
                            iAutoLogincount++;
                            String loginType = ImageUtils.getStringKeyForValue(context, "overssdk_type");
                            // For types "1" and "2", if either the stored account or the stored
                            // password is empty, the login flow opens instead; for example, type
                            // "2" with a saved name but no overssdk_password ends in
                            // fhwf_showChooseLoginDialog.
                            if (loginType.equals("1")||loginType.equals("2")) {
                                String name = Lhwl_ControlCenter.getInstance().getAccount(context);
                                String pwd = ImageUtils.getStringKeyForValue(context, "overssdk_password");
                                try {
                                    if (!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(pwd)) {

                                        Lhwl_ControlCenter.getInstance().userAutologin(context,name,pwd,true);
                                    }else {
                                        fhwf_showChooseLoginDialog(context);
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            } else if (loginType.equals("3")) {
                                Lhwl_FaceBookControl.getInstance().loginFacebook(true);
                            }else if (loginType.equals("4")){
                                // loginCount is reset to 0 before each Google auto-login started
                                // from here.
                                Lhwl_GooglePlayControl.getInstance().loginCount = 0;
                                fhwf_googlelogin(true);
                            } else {
                                // Unknown or empty login types use the activity recorded at the
                                // start of this runnable.
                                fhwf_showChooseLoginDialog(UtilCom.getInfo().getActivity());
                            }
                        } else {
                            fhwf_showChooseLoginDialog(UtilCom.getInfo().getActivity());
                        }
                    }
                }
            });

        } else {
            Log.i(TAG,"fhwf_chooselogin content null");
        }

    }
    public int iAutoLogincount = 0;

    /**
     * Opens no dialog itself: a non-null activity is forwarded to fhwf_Login, which needs network
     * and then calls Lhwl_CallBack.oversLogin.
     */
    public void fhwf_showChooseLoginDialog(Activity context) {
        if (context == null) {

            return;
        }
        Lhwl_Platform.getInstance().fhwf_Login(context);


    }

    /**
     * CTRL_TYPE is set first so that the result returned to fhwf_OnActivityResult goes to Google
     * sign-in handling. The float view is removed before login starts. When isAutoLogin is true
     * and both the stored Google uid and token are non-empty, autoLogin runs with no UI; otherwise
     * the interactive Google login starts.
     */
    public void fhwf_googlelogin(boolean isAutoLogin) {
        Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_GOOGLELOGIN;
        if (Lhwl_FloatView.getInstance()!=null){
            Lhwl_FloatView.getInstance().onDestroyFloatView();
        }
        if (isAutoLogin) {
            String uid = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "overssdk_google_uid");
            String token = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),"overssdk_google_token");
            if (!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(token)) {
                Lhwl_GooglePlayControl.getInstance().autoLogin(uid, token);
            } else {
                Lhwl_LoginGooglePlay.getInstent().login();
            }
        } else {
            Lhwl_LoginGooglePlay.getInstent().login();
        }
    }

    public void fhwf_openGpShop(Activity activity) {
        Lhwl_ControlCenter.getInstance().openGpShop(activity);
    }

    /**
     * Unlike fhwf_chooselogin, the 300 ms guard applies to every call here; the same init check
     * follows, and the switch itself is left to Lhwl_CallBack.onSwitchAccountResult.
     */
    public void fhwf_switchAccount(Activity context) {

        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }

        if (!isAPPinit){
            Toast.makeText(context, context.getString(UtilCom.getIdByName(context, "string", "tw_init_tip")),Toast.LENGTH_SHORT).show();
            Lhwl_ControlCenter.getInstance().doInit(context);
            return;
        }

        Lhwl_CallBack.getInstance().onSwitchAccountResult(context);
    }

    Lhwl_LoginGooglePlay loginGooglePlay;

    /**
     * Returns silently when there is no network; otherwise Lhwl_CallBack.oversLogin provides the
     * login UI.
     */
    public void fhwf_Login(Activity context) {

        if (!Lhwl_CommonFunctionUtils.isNetWorkAvailable(context)) {
            return;
        }
        if (context == null) {
            android.util.Log.e(TAG, "activity. null");
            return;
        }
        Lhwl_CallBack.getInstance().oversLogin(context);

    }

    // 分享阅读超链接到 Facebook
    public void fhwf_FBsharelink(Activity context) {
        // Requires a logged-in uid and a share URL from the init data; an empty URL shows
        // sharing_link_notset. The two remaining share arguments are passed as empty strings.
        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
            if (!TextUtils.isEmpty(InitInfo.getInstance().getData().getFb_share_url())) {
                Lhwl_FaceBookShareControl.getInstance().sharelink(context,
                        InitInfo.getInstance().getData().getFb_share_url(), "", "");
            } else {
                Log.i(TAG, "fhwf_sfblink : url null");
                Toast.makeText(context,
                        context.getString(UtilCom.getIdByName(context, "string", "sharing_link_notset")),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context
                    .getString(UtilCom.getIdByName(context, "string", "tw_please_login")),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the level straight to doReWard without any login or fast-click check.
     */
    public void  getReWard(int level){
        Lhwl_HttpRequestCenter.getInstance().doReWard(level);
    }

    /**
     * Opens the fb_url from init data in the common web view with the tag "dz"; unlike sharing,
     * this needs no login.
     */
    public void fhwf_dz(Activity activity) {

        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if (!TextUtils.isEmpty(InitInfo.getInstance().getData().getFb_url())) {
            Lhwl_ControlCenter.getInstance().showWebCommon(InitInfo.getInstance().getData().getFb_url(),"dz");
        } else {
            Toast.makeText(activity,
                    activity.getString(UtilCom.getIdByName(activity, "string", "like_link_not_set")), Toast.LENGTH_SHORT)
                    .show();
            Log.i(TAG,"fhwf_dz : url null");
        }
    }

    public void fhwf_utc(Activity activity){
        Lhwl_ControlCenter.getInstance().enterGmtUTCDialog(activity);
    }

    public void fhwf_naverCafeStart(Activity activity){
        Lhwl_NaverCafeControl.getInstance().startHome(activity);
    }

    public void fhwf_naverCafeStop(Activity activity){
        Lhwl_NaverCafeControl.getInstance().stop(activity);
    }

    public void fhwf_EnterForgetPwdCenter(Context activity) {

        Lhwl_ControlCenter.getInstance().enterForgetPwAccountCenter(activity);
    }

    /*
    * 提交角色信息
    * */
    public void fhwf_SubmitExtendData(Lhwl_UserExtraData mData) {

        // mExtraData is replaced even when no user is logged in, but without a uid nothing is
        // stored, uploaded or sent to Firebase.
        mExtraData = mData;

        if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
            Log.i(TAG, "dataType : " + mData.getDataType() + "");


            // Each role field is stored in preferences when set and removed when not, so values
            // from an earlier role never remain. serverId treats 0 as unset, so a server id of 0
            // is removed rather than stored.
            if(mData.getRoleId()!=null){
                TwSPUtils.put(Lhwl_BaseInfo.gContext.getApplicationContext(),"roleId", mData.getRoleId());
            }else {
                TwSPUtils.remove(Lhwl_BaseInfo.gContext.getApplicationContext(),"roleId");
            }
            if(mData.getRoleName()!=null){
                TwSPUtils.put(Lhwl_BaseInfo.gContext.getApplicationContext(),"roleName", mData.getRoleName());
            }else {
                TwSPUtils.remove(Lhwl_BaseInfo.gContext.getApplicationContext(),"roleName");
            }

            if(mData.getServerId()!=0){
                TwSPUtils.put(Lhwl_BaseInfo.gContext.getApplicationContext(),"serverId", mData.getServerId());
            }else {
                TwSPUtils.remove(Lhwl_BaseInfo.gContext.getApplicationContext(),"serverId");
            }
            if(mData.getServerName()!=null){
                TwSPUtils.put(Lhwl_BaseInfo.gContext.getApplicationContext(),"serverName", mData.getServerName());
            }else {
                TwSPUtils.remove(Lhwl_BaseInfo.gContext.getApplicationContext(),"serverName");
            }



            // Uploads the role data with the app id, the logged-in uid and the fixed argument "1".
            Lhwl_ControlCenter.getInstance().upDataToServer(mData.getDataType(), Lhwl_BaseInfo.gAppId, "1",
                    mData.getServerId(), mData.getServerName(),
                    Lhwl_UserInfo.getInstance().getUid(), mData.getRoleId(),
                    mData.getRoleName(), mData.getRoleLevel(), mData.getMoneyNum());
            // Only data type 3 runs this step; other types, for example 1 or 2, only upload the
            // data and set the Firebase properties.
            if (mData.getDataType() == 3) {
                // 消耗未完成的内购并同步订单
                GooglePlay.getInstance().consumeAsyncInApp();
                Budan.getInstance().startSynOrder(1);
            }

            // The Firebase user id and role properties are set on every submission with a uid; the
            // role level is sent as text, for example 35 becomes "35".
            Lhwl_FirebaseControl.getInstance().setUserId(Lhwl_UserInfo.getInstance().getUid());
            Lhwl_FirebaseControl.getInstance().setUserProperty("roleid",mData.getRoleId());
            Lhwl_FirebaseControl.getInstance().setUserProperty("rolename",mData.getRoleName());
            Lhwl_FirebaseControl.getInstance().setUserProperty("rolelevel",mData.getRoleLevel()+"");

        }
    }

    /**
     * The fast-click and null checks run on the caller's thread, while the login check runs on the
     * UI thread, so the user center or the toast is shown from there.
     */
    public void fhwf_showUserCenter(final Activity context) {
        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if (context == null) {
            android.util.Log.e(TAG, "context. null");
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
                    Lhwl_ControlCenter.getInstance().showUserCenter(context);
                } else {
                    String content = context
                            .getString(UtilCom.getIdByName(context, "string", "tw_please_login"));
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Follows the same steps as fhwf_showUserCenter but opens customer service through showKF.
     */
    public void fhwf_showCustomerService(final Activity context) {

        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }

        if (context == null) {
            android.util.Log.e(TAG, "context. null");
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
                    Lhwl_ControlCenter.getInstance().showKF(context);
                } else {
                    String content = context
                            .getString(UtilCom.getIdByName(context, "string", "tw_please_login"));
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // 开启悬浮窗
    public void fhwf_startFloatViewService(final Activity context) {
        // runOnUiThread is called directly on context, so a non-null activity is required.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Lhwl_FloatView.getInstance().startFloatView(context);
            }
        });
    }

    public void fhwf_PrintVersion() {
        Log.i("version", version);

    }

    /**
     * Results are routed by the static CTRL_TYPE, which holds whatever flow ran last, so the
     * matching flow must set CTRL_TYPE before starting its activity. Request code RC_SIGN_IN is
     * also sent to Google sign-in whatever CTRL_TYPE is, except when CTRL_TYPE is CTRL_PAY.
     */
    public void fhwf_OnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "fhwf_OnActivityResult");
        Log.i(TAG, "CTRL_TYPE : " + CTRL_TYPE);
        // A CTRL_PAY result does nothing here; because the else-if chain stops at its first match,
        // this also skips the RC_SIGN_IN test below.
        if (CTRL_TYPE == Lhwl_Platform.CTRL_PAY) {

        } else if (CTRL_TYPE == Lhwl_Platform.CTRL_GOOGLELOGIN || requestCode == Lhwl_LoginGooglePlay.RC_SIGN_IN) {
            // Builds the sign-in result from the returned intent and hands it to
            // Lhwl_GooglePlayControl.handleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Lhwl_GooglePlayControl.getInstance().handleSignInResult(result);

        } else if (CTRL_TYPE == Lhwl_Platform.CTRL_FACEBOOK) {
            Lhwl_FaceBookControl.getInstance().setFacebookCallBack(requestCode, resultCode, data);

        } else if (CTRL_TYPE == CODE_CAMERA_REQUEST || CTRL_TYPE == CODE_GALLERY_REQUEST
                || CTRL_TYPE == CODE_RESULT_REQUEST) {

            // The original requestCode is passed on unchanged, since CTRL_TYPE alone only tells
            // that one of the three photo steps was started.
            CamearPhotoControl.getInstance().onActivityResult(requestCode, resultCode, data);
        }else if (CTRL_TYPE == CTRL_FACEBOOK_GAMEREQUEST) {
            // The game request and share results reach a callback manager only if it has been
            // created; with a null manager the result is dropped.
            if (Lhwl_FaceBookGameRequestDialog.getInstance().callbackManager != null) {
                Lhwl_FaceBookGameRequestDialog.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else if (CTRL_TYPE == CTRL_FACEBOOK_SHARE) {
            if (Lhwl_FaceBookShareControl.getInstance().callbackManager != null) {
                Lhwl_FaceBookShareControl.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * This hook and the pause, restart, stop, new-intent and save-state hooks below have empty
     * bodies; only destroy and configuration change do any work.
     */
    public void fhwf_OnResume(Activity activity) {

    }

    /**
     * Removes the float view, passes onDestroy to GooglePlay and clears isAPPinit, so afterwards
     * login and account switch refuse to proceed and call doInit again.
     */
    public void fhwf_OnDestroy(Activity activity) {
        Lhwl_FloatView.getInstance().onDestroyFloatView();
        GooglePlay.getInstance().onDestroy(activity);
        Lhwl_Platform.getInstance().isAPPinit = false;

    }

    public void fhwf_OnPause(Activity activity) {

    }

    public void fhwf_OnRestart() {

    }

    public void fhwf_OnStop() {
    }

    public void fhwf_OnNewIntent(Intent intent) {
    }

    public void fhwf_OnSaveInstanceState(Bundle outState) {

    }

    public void fhwf_OnConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "fhwf_OnConfigurationChanged");

    }


}
