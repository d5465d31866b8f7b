/*
 * Holds one lazily made instance that the SDK's entry points share for setup, platform requests,
 * login state and screens. inital stores the app info, id and key and picks the server URL.
 * Requests then build HttpParamsCommon fields and go through Lhwl_HttpRequestCenter, whose
 * callbacks parse a JSON reply where ret 1 means success. Logins end in loginResult and saveLogin,
 * which fill Lhwl_UserInfo and the stored preferences that isAutoLogin and userAutologin read
 * back. Screens are shown as tagged DialogFragments on an activity found from the given context or
 * the stored app info.
 */
package com.valratec.mobile;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valratec.mobile.base.Lhwl_AppInfo;
import com.valratec.mobile.dialog.Lhwl_AccountUpgradeDialog;
import com.valratec.mobile.dialog.Lhwl_BindEmailDialog;
import com.valratec.mobile.dialog.Lhwl_BindMobileDialog;
import com.valratec.mobile.dialog.Lhwl_ChangePsdDialog;
import com.valratec.mobile.dialog.Lhwl_ForgetPwAccountDialog;
import com.valratec.mobile.dialog.Lhwl_ForgetPwCodeDialog;
import com.valratec.mobile.dialog.Lhwl_KFDialog;
import com.valratec.mobile.dialog.Lhwl_LoginDialog;
import com.valratec.mobile.dialog.Lhwl_RegisterDialog;
import com.valratec.mobile.dialog.Lhwl_UserCenterDialog;
import com.valratec.mobile.dialog.Lhwl_WebCommonDialog;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.statistics.util.Util;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * Control center: init, login state, the platform requests and the screens of the SDK.
 */
public class Lhwl_ControlCenter {
    private static final String TAG = "Lhwl_ControlCenter";
    private static Lhwl_ControlCenter instance;
    // The game's context from init or the latest login call, used where a call brings none.
    private Context mContext;
    /**
     * Only one loading dialog is tracked; showDialog and cancelDialog share it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The last login tip, kept so the next one can cancel it first.
     */
    private Toast mLoginTip;

    /**
     * Lazily makes the single instance; all state below lives on it for the life of the process.
     */
    public static Lhwl_ControlCenter getInstance() {
        if (instance == null) {
            instance = new Lhwl_ControlCenter();
        }
        return instance;
    }

    private Lhwl_ControlCenter() {
    }

    /**
     * Needs to run before any request: it sets the app id and key that each signature uses and
     * passes the server URL to BaseService.setUrl.
     */
    public void inital(Lhwl_AppInfo info) {
        UtilCom.setInfo(info);
        mContext = info.getCtx();
        Lhwl_BaseInfo.gAppId = info.getAppId();
        Lhwl_BaseInfo.gAppKey = info.getAppKey();
        UtilCom.setSystemLang(info.getCtx());
        // The manifest setting FF_SERVER_URL points the SDK at another server.
        String url = Util.getStringFromMateData(info.getCtx(), "FF_SERVER_URL");
        // A missing or empty setting falls back to BaseService.DOMAINNAME; the example host puts
        // its local server's URL here.
        BaseService.setUrl(TextUtils.isEmpty(url) ? BaseService.DOMAINNAME : url);
        BaseService.testNetWork();
    }

    public void doInit(Context ctx) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("init");
        // A network failure is reported by doRequestCommon itself.
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.BASE_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                boolean success = false;
                try {
                    // A reply that is not JSON throws here, is caught below and reports false.
                    JSONObject json = new JSONObject(result);
                    // Only ret 1 counts; a missing ret reads as 0. A success without a data object
                    // still counts but leaves InitInfo unchanged.
                    if (json.optInt("ret") == 1) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            InitInfo.getInstance().setData(new Gson().fromJson(data.toString(), InitInfo.DataBean.class));
                        }
                        success = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (success) {
                    // A failed init leaves isAPPinit as it was.
                    Lhwl_Platform.getInstance().isAPPinit = true;
                }
                Lhwl_CallBack.getInstance().onInitResult(success);
            }
        });
    }

    public void setScreenOrientation(int screenOrientation) {
        Lhwl_BaseInfo.screenOrientation = screenOrientation;
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    public void eventTrack(final Context ctx, final String event) {
        // When the platform's isEventTrack flag is off, nothing is sent.
        if (!Lhwl_Platform.getInstance().isEventTrack) {
            return;
        }
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("event");
        params.addParam("event", event);
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.EVENT_TRACK_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // Once the install event is accepted it is not sent again.
                if ("install".equals(event) && getRet(result) == 1) {
                    ImageUtils.setSharePreferences(ctx, "overssdk_install", "1");
                }
            }
        });
    }

    public void uploadLog(String msg) {
        // Nothing is sent unless logging to the server is switched on in UtilCom.
        if (!UtilCom.isIsOpenlogToServer()) {
            return;
        }
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("log");
        params.addParam("msg", msg);
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.UPLOAD_LOG_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                Log.i(TAG, "uploadLog : " + result);
            }
        });
    }

    /**
     * Uses the event-tracking URL like eventTrack, but with the adjust action, and it is sent
     * whatever isEventTrack says.
     */
    public void upAdjustInfo(int type) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("adjust");
        params.addParam("type", type + "");
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.EVENT_TRACK_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                Log.i(TAG, "upAdjustInfo : " + result);
            }
        });
    }

    /**
     * Role data; appId and uid travel in the common fields.
     */
    public void upDataToServer(int dataType, String appId, String platform, int serverId, String serverName,
                               String uid, String roleId, String roleName, int roleLevel, int moneyNum) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("roledata");
        // The ints travel as decimal strings, e.g. a role level of 30 becomes "30".
        params.addParam("datatype", dataType + "");
        params.addParam("serverid", serverId + "");
        params.addParam("servername", serverName);
        params.addParam("roleid", roleId);
        params.addParam("rolename", roleName);
        params.addParam("rolelevel", roleLevel + "");
        params.addParam("money", moneyNum + "");
        // Goes to BASE_URL like init; the reply is only logged, so a refusal does not reach the
        // game.
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.BASE_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                Log.i(TAG, "upDataToServer : " + result);
            }
        });
    }

    public void login(Activity act) {
        // Shown under the tag the example host looks up to find the login dialog.
        show(act, new Lhwl_LoginDialog(), "Lhwl_LoginDialog");
    }

    public void register(Context ctx) {
        show(ctx, new Lhwl_RegisterDialog(), "Lhwl_RegisterDialog");
    }

    public boolean isAutoLogin(Context ctx) {
        // Any stored login type counts, so this is true after a successful saveLogin and false
        // once logout has cleared the key.
        return !TextUtils.isEmpty(ImageUtils.getStringKeyForValue(ctx, "overssdk_type"));
    }

    public String getAccount(Context ctx) {
        return ImageUtils.getStringKeyForValue(ctx, "overssdk_account");
    }

    /**
     * Logs in again with the stored account ("1") or guest ("2") login; a refusal shows the login
     * dialog.
     */
    public void userAutologin(final Context ctx, final String name, final String pwd, boolean isAuto) {
        // Any stored type other than "2", including a missing one, is treated as the account login
        // "1".
        final String type = "2".equals(ImageUtils.getStringKeyForValue(ctx, "overssdk_type")) ? "2" : "1";
        // The loading dialog opens on the stored context's activity before the request is sent.
        showDialog();
        Lhwl_HttpRequestCenter.getInstance().doLogin(name, pwd, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // On refusal the login dialog opens, on the game's stored activity when ctx is not
                // an Activity.
                if (!loginResult(ctx, result, type, name, pwd)) {
                    login(getActivity(ctx));
                }
            }
        });
    }

    /**
     * The one "logged in" step of every way in. loginType: "1" account, "2" guest, "3" Facebook,
     * "4" Google. account and password are stored when given, the password as MD5.
     */
    public boolean loginResult(Context ctx, String json, String loginType, String account, String password) {
        // The game hears of the login only when saveLogin accepts the reply; on refusal saveLogin
        // has already shown its toast.
        if (saveLogin(ctx, json, loginType, account, password)) {
            Lhwl_CallBack.getInstance().onLoginResult();
            return true;
        }
        return false;
    }

    /**
     * Takes the user of a login-like reply and stores the login; a refusal toasts its msg.
     */
    public boolean saveLogin(Context ctx, String json, String loginType, String account, String password) {
        String msg = "";
        try {
            JSONObject result = new JSONObject(json);
            msg = result.optString("msg");
            JSONObject data = result.optJSONObject("data");
            // Needs both ret 1 and a data object; otherwise the stored user is left unchanged and
            // the refusal path below runs.
            if (result.optInt("ret") == 1 && data != null) {
                Lhwl_UserInfo userInfo = Lhwl_UserInfo.getInstance();
                // optString turns a missing field into an empty string, so a reply without uid
                // still counts but stores an empty uid.
                userInfo.setUid(data.optString("uid"));
                userInfo.setUserName(data.optString("uname"));
                userInfo.setToken(data.optString("token"));
                userInfo.setType(data.optString("type"));
                // The login type is stored even when no account or password is given, and it is
                // this key that isAutoLogin checks.
                ImageUtils.setSharePreferences(ctx, "overssdk_type", loginType);
                if (!TextUtils.isEmpty(account)) {
                    ImageUtils.setSharePreferences(ctx, "overssdk_account", account);
                }
                if (!TextUtils.isEmpty(password)) {
                    // A 32-character password is taken as already hashed and stored unchanged, so
                    // a stored MD5 passed back in is not hashed twice; any other length is hashed
                    // first.
                    ImageUtils.setSharePreferences(ctx, "overssdk_password",
                            password.length() == 32 ? password : MD5.getMD5String(password));
                }
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A refusal with a msg shows that msg; no msg, or a reply that is not JSON, shows the
        // network error toast instead.
        if (TextUtils.isEmpty(msg)) {
            toastNewWork();
        } else {
            ToastUtils.toastShow(ctx, msg);
        }
        return false;
    }

    /**
     * Forgets the stored login, logs out and calls the game back.
     */
    public void logout(Context ctx, OversCallBackListener.OnCallbackListener listener) {
        // Clears the stored login and the Google sign-in keys by writing empty strings, which
        // turns isAutoLogin false.
        String[] keys = {"overssdk_type", "overssdk_account", "overssdk_password",
                "overssdk_google_uid", "overssdk_google_token"};
        for (String key : keys) {
            ImageUtils.setSharePreferences(ctx, key, "");
        }
        // A context that is not an Activity passes null to Lhwl_CallBack.logout.
        Lhwl_CallBack.getInstance().logout(ctx instanceof Activity ? (Activity) ctx : null);
        // The listener is optional and runs after the logout call returns.
        if (listener != null) {
            listener.onCallback();
        }
    }

    public void showLoginSuccessTip() {
        // Prefers the stored context and falls back to the app info's context; with neither, no
        // tip is shown.
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        // Cancels an earlier tip first, so only the newest one stays on screen.
        removeLoginSuccessTip();
        // The string resource takes the user name as its format argument.
        String tip = ctx.getString(UtilCom.getIdByName(ctx, "string", "tw_login_success"),
                Lhwl_UserInfo.getInstance().getUserName());
        mLoginTip = Toast.makeText(ctx, tip, Toast.LENGTH_SHORT);
        mLoginTip.show();
    }

    public void removeLoginSuccessTip() {
        if (mLoginTip != null) {
            mLoginTip.cancel();
            mLoginTip = null;
        }
    }

    // Loading dialog on the current activity; one at a time.
    public void showDialog() {
        // Uses the stored context's activity, not one passed in; a missing or finishing activity,
        // or a loading dialog already showing, makes this do nothing.
        Activity act = getActivity(mContext);
        if (act == null || act.isFinishing() || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return;
        }
        mProgressDialog = new ProgressDialog(act);
        mProgressDialog.setMessage(act.getString(UtilCom.getIdByName(act, "string", "tw_loading")));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public void cancelDialog() {
        if (mProgressDialog != null) {
            try {
                // Any error from dismiss is only printed, and the field is cleared either way, so
                // a later showDialog can open a new one.
                mProgressDialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mProgressDialog = null;
        }
    }

    public void toastNewWork() {
        Context ctx = getContext();
        if (ctx != null) {
            // Does nothing when no context is stored or set in the app info.
            ToastUtils.toastShow(ctx, ctx.getString(UtilCom.getIdByName(ctx, "string", "tw_network_error")));
        }
    }

    public void showUserCenter(Activity act) {
        show(act, new Lhwl_UserCenterDialog(), "Lhwl_UserCenterDialog");
    }

    public void enterBindEmailCenter(Context ctx) {
        show(ctx, new Lhwl_BindEmailDialog(), "Lhwl_BindEmailDialog");
    }

    public void enterBindMobileCenter(Context ctx) {
        show(ctx, new Lhwl_BindMobileDialog(), "Lhwl_BindMobileDialog");
    }

    public void enterChangePsdCenter(Context ctx) {
        show(ctx, new Lhwl_ChangePsdDialog(), "Lhwl_ChangePsdDialog");
    }

    public void enterAccountUpgrade(Context ctx) {
        show(ctx, new Lhwl_AccountUpgradeDialog(), "Lhwl_AccountUpgradeDialog");
    }

    public void enterForgetPwAccountCenter(Context ctx) {
        show(ctx, new Lhwl_ForgetPwAccountDialog(), "Lhwl_ForgetPwAccountDialog");
    }

    public void enterForgetPwcodeCenter(Context ctx, Bundle bundle) {
        Lhwl_ForgetPwCodeDialog dialog = new Lhwl_ForgetPwCodeDialog();
        dialog.setArguments(bundle);
        show(ctx, dialog, "Lhwl_ForgetPwCodeDialog");
    }

    public void showKF(Activity act) {
        show(act, new Lhwl_KFDialog(), "Lhwl_KFDialog");
    }

    public void showWebCommon(String url, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", type);
        Lhwl_WebCommonDialog dialog = new Lhwl_WebCommonDialog();
        dialog.setArguments(bundle);
        // No context is passed in, so the stored context's activity shows the page.
        show(mContext, dialog, "Lhwl_WebCommonDialog");
    }

    public void enterGmtUTCDialog(Activity act) {
        UtilCom.showMessage(act, act.getString(UtilCom.getIdByName(act, "string", "tw_utc_title")), UtilCom.getGMT());
    }

    public void openGpShop(Activity act) {
        String packageName = act.getPackageName();
        try {
            // Tries the store app through a market: link first.
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: open the store page in the browser.
            UtilCom.jumpSystmBrowser("https://play.google.com/store/apps/details?id=" + packageName, act);
        }
    }

    /**
     * Needs an activity; when none is found the screen is skipped with a log line and the caller
     * is not told.
     */
    private void show(Context ctx, DialogFragment dialog, String tag) {
        Activity act = getActivity(ctx);
        if (act == null) {
            Log.i(TAG, tag + " : no activity");
            return;
        }
        dialog.show(act.getFragmentManager(), tag);
    }

    // The given context when it is an Activity, else the game's activity.
    private Activity getActivity(Context ctx) {
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }
        // Falls back to the activity in the app info stored by inital; before inital this is null.
        return UtilCom.getInfo() != null ? UtilCom.getInfo().getActivity() : null;
    }

    private Context getContext() {
        if (mContext != null) {
            return mContext;
        }
        // Same fallback order as getActivity: the stored context, then the app info's context,
        // else null.
        return UtilCom.getInfo() != null ? UtilCom.getInfo().getCtx() : null;
    }

    /**
     * Gives 0 for a reply that is not JSON or null, as well as for a missing ret, so callers can
     * compare against 1 without their own try.
     */
    private int getRet(String result) {
        try {
            return new JSONObject(result).optInt("ret");
        } catch (Throwable e) {
            return 0;
        }
    }
}
