/*
 * Connects the game to the SDK's login, account, binding and payment flows, and passes results
 * back through one registered TwCallBackListener held by a lazily created shared instance. Every
 * on...Result forwarder does nothing while no listener is set, so setOversCallback must come
 * first; it also supplies the activity used for dialogs, toasts and billing. A payment runs doPay,
 * then the server flag, then either the recharge chooser or showGoogleRecharge, then
 * checkPlayServices, then the order-ID request, and finally the Google Play purchase on the UI
 * thread. The order state is shared with Lhwl_Platform through its static fields.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.activity.Lhwl_LoginGooglePlay;
import com.valratec.mobile.activity.Lhwl_PayActivity;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.dialog.Lhwl_ChooseRechargeDialog;
import com.valratec.mobile.floatView.Lhwl_FloatView;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class Lhwl_CallBack {
    /**
     * Channel value handed to doGetOrderId when doPay takes the Google path.
     */
    private final String GOOGLE_PAY = "3";
    private Activity mActivity;
    /**
     * Set by doPay and read later, inside callbacks, by showGoogleRecharge, so it holds the
     * parameters of the latest payment request.
     */
    public Lhwl_PayParams twPayParams;
    private static Lhwl_CallBack mInstance = null;
    private TwCallBackListener mCallBack;
    private AsyncTask<String, Integer, String> payTypeAsyncTask;
    private String TAG ="CallBack";

    private Lhwl_CallBack() {
    }

    /**
     * The first call creates the instance, and later calls return that same object; there is no
     * locking.
     */
    public static Lhwl_CallBack getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_CallBack();
        }
        return mInstance;
    }

    public TwCallBackListener getCallBackListener() {
        if (mCallBack != null) {
            return mCallBack;
        }
        return null;
    }

    /**
     * The activity is always replaced, even by null. A null listener is ignored, so the previous
     * one stays registered.
     */
    public void setOversCallback(Activity act, TwCallBackListener cb) {
        this.mActivity = act;
        if (cb != null) {
            mCallBack = cb;
        }

    }

    public void oversLogin(Activity act) {
        Lhwl_ControlCenter.getInstance().login(act);
    }

    /**
     * Posts to the activity's main looper because the float view and the listener are touched from
     * there. The float view is removed even without a listener, but the Facebook logout and
     * onSwitchAccount only happen when one is set.
     */
    public void onSwitchAccountResult(Activity act) {
        if (act == null) {
            Log.i("Lhwl_CallBack", "onSwitchAccountResult activity null");
            return;
        }
        new Handler(act.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Lhwl_FloatView.getInstance().onDestroyFloatView();
                if (mCallBack != null) {
                    Lhwl_FaceBookControl.getInstance().facebookLogout();
                    mCallBack.onSwitchAccount();
                }
            }
        });
    }

    public void onInitResult(boolean success) {
        if (mCallBack != null)
            mCallBack.onInitResult(success);
    }

    public void onBindAccountResult(boolean success) {
        if (mCallBack != null)
            mCallBack.onBindAccountResult(success);
    }

    public void onBindResult(boolean success) {
        if (mCallBack != null)
            mCallBack.onBindResult(success);
    }

    public void onPayResult(int paycode) {
        if (mCallBack != null)
            mCallBack.onPayResult(paycode);
    }

    public void onDZResult(boolean success) {
        if (mCallBack != null)
            mCallBack.onDZResult(success);
    }

    /**
     * Google sign-out, the loginCount reset and the tip removal always run, but the stored user
     * fields are cleared and the float view destroyed only when a listener is registered.
     */
    public void logout(Activity act) {
        Lhwl_LoginGooglePlay.signOut();
        Lhwl_GooglePlayControl.getInstance().loginCount = 0;
        Lhwl_ControlCenter.getInstance().removeLoginSuccessTip();
        if (mCallBack != null) {
            Lhwl_UserInfo.getInstance().setThirdUid(null);
            Lhwl_UserInfo.getInstance().setToken(null);
            Lhwl_UserInfo.getInstance().setUid(null);
            Lhwl_UserInfo.getInstance().setUserName(null);
            Lhwl_FloatView.getInstance().onDestroyFloatView();
            mCallBack.onLogoutResult();
        }
    }

    /**
     * The success tip and upAdjustInfo(2) run only when a listener has received the login result.
     */
    public void onLoginResult() {
        if (mCallBack != null) {
            mCallBack.onLoginResult(Lhwl_UserInfo.getInstance());
            Lhwl_ControlCenter.getInstance().showLoginSuccessTip();
            Lhwl_ControlCenter.getInstance().upAdjustInfo(2);
        }

    }

    public void onAccountUpgradeResult() {
        if (mCallBack != null)
            mCallBack.onAccountUpgrade(Lhwl_UserInfo.getInstance());
    }

    /**
     * Asks the server for the current user's info and reports bound when email or mobile is
     * non-empty. For example, ret 1 with data {"email":null,"mobile":"123"} gives true, and ret 0
     * gives false. An empty response reports nothing at all.
     */
    public void queryBindResult() {
        HttpParamsCommon mHttpParamsCommon = new HttpParamsCommon();
        mHttpParamsCommon.createCommonParams("get_user_info");
        mHttpParamsCommon.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(mHttpParamsCommon, BaseService.BASE_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String jsonData) {
                try {
                    if(!TextUtils.isEmpty(jsonData)) {
                        JSONObject mGetUserInfoJson = new JSONObject(jsonData);
                        if (!mGetUserInfoJson.isNull("ret")) {
                            int retID = mGetUserInfoJson.getInt("ret");
                            if (retID == 1) {
                                // data is read as a string and parsed again, so a nested object
                                // works as well as an escaped JSON string.
                                JSONObject mJObject = new JSONObject(mGetUserInfoJson.getString("data"));
                                // get throws when the key is missing. The catch below then
                                // reports false. A JSON null counts as not bound.
                                String email = mJObject.get("email") == JSONObject.NULL ? "" : mJObject.getString("email");
                                String phoneNumber = mJObject.get("mobile") == JSONObject.NULL ? "" : mJObject.getString("mobile");
                                if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phoneNumber)) {
                                    Lhwl_CallBack.getInstance().onBindAccountResult(false);
                                } else {
                                    Lhwl_CallBack.getInstance().onBindAccountResult(true);
                                }
                            } else {
                                Lhwl_CallBack.getInstance().onBindAccountResult(false);
                            }

                        } else {
                            Lhwl_CallBack.getInstance().onBindAccountResult(false);
                        }
                    }

                } catch(Throwable e) {
                    Lhwl_CallBack.getInstance().onBindAccountResult(false);
                    e.printStackTrace();
                }
            }
        });
    }



    public void jumpPayActivity(Activity act) {
        // Before the pay screen opens, the order status is set to GETORDER_END, the value
        // checkPlayServices sets on failure.
        Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;
        Intent intent = new Intent(act, Lhwl_PayActivity.class);
        act.startActivity(intent);
    }

    /**
     * The recharge dialog, the Google purchase and any toasts use mActivity from setOversCallback,
     * not act.
     */
    public void doPay(Activity act, Lhwl_PayParams twPayParams) {
        this.twPayParams = twPayParams;
        // The server's flag decides: ret 1 opens the recharge chooser, anything else goes to Google.
        Lhwl_HttpRequestCenter.getInstance().doChargePlatformFlag(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String jsonData) {
                // A missing or non-numeric ret, or a parse failure, leaves 0 here and so falls
                // through to the Google path.
                int ret = 0;
                try {
                    ret = new JSONObject(jsonData).optInt("ret");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (ret == 1) {
                    // Not cancelable: its back_tv is the way out, and it releases GETORDER_STATU.
                    Lhwl_ChooseRechargeDialog chooser = new Lhwl_ChooseRechargeDialog();
                    chooser.setCancelable(false);
                    chooser.show(mActivity.getFragmentManager(), "Lhwl_ChooseRechargeDialog");
                } else {
                    showGoogleRecharge(mActivity, GOOGLE_PAY);
                }
            }
        });
    }

    /**
     * Implemented by the game. Each method receives one outcome, and onPayResult gets the raw pay
     * code.
     */
    public interface TwCallBackListener {
        void onInitResult(boolean success);

        void onLoginResult(Lhwl_UserInfo hwl_userInfo);

        void onSwitchAccount();

        void onLogoutResult();

        void onPayResult(int paycode);

        void onBindAccountResult(boolean boBind);

        void onBindResult(boolean boBind);

        void onAccountUpgrade(Lhwl_UserInfo hwl_userInfo);

        void onShareResult(boolean isSuccess);

        void onDZResult(boolean isSuccess);
    }

    /**
     * Written by the order-ID callback; order is then read by the UI-thread runnable that starts
     * the purchase.
     */
    String pkey = "", order = "";

    /**
     * Nothing is requested when checkPlayServices fails. When the server's ret is not 1, its msg
     * is shown as a toast, and a JSON error is only printed, so the caller gets no result in
     * either case.
     */
    public void showGoogleRecharge(final Activity act, String channel) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkPlayServices()) {
                    // channel is captured by the inner callback, which relies on it being
                    // effectively final.
                    Lhwl_HttpRequestCenter.getInstance().doGetOrderId(twPayParams, channel, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String jsonData) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                int retID = jsonObject.getInt("ret");
                                if (retID == 1) {
                                    JSONObject mJObject = new JSONObject(jsonObject.getString("data"));
                                    order = mJObject.optString("orderID");
                                    pkey = mJObject.optString("pkey");
                                    Log.i(TAG, "order : " + order);
                                    Log.i(TAG, "pkey : " + pkey);
                                    // Switched back to the UI thread before the platform state is
                                    // set to pay/begin and buyInApp is called with the stored
                                    // order ID.
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_PAY;
                                            Lhwl_Platform.PAY_STUTE = Lhwl_Platform.PAY_BEGIN;
                                            GooglePlay.getInstance().buyInApp(mActivity, order, twPayParams);
                                        }
                                    });
                                } else {
                                    Toast.makeText(mActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Both failures show the same message. Only the flag check resets GETORDER_STATU to
     * GETORDER_END; a failed availability check leaves it as it was.
     */
    public boolean checkPlayServices() {
        if (!Lhwl_LoginGooglePlay.googleserviceFlag) {
            Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;
            UtilCom.showMessage(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis")),
                    UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip")));
            return false;
        }else {

            // Uses mActivity, so setOversCallback must have supplied a non-null activity.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
            if(resultCode==ConnectionResult.SUCCESS)
            {
                return true;
            }
            else
            {
                UtilCom.showMessage(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis")),
                        UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip")));
                return false;
            }
        }

    }
}
