/*
 * Builds the login screen and routes each button to one flow. Account login and guest login call
 * the server and hand the raw reply to ControlCenter.loginResult, as login type "1" or "2". The
 * dialog closes only when loginResult returns true. Facebook and Google start their own login and
 * close the dialog at once, without waiting for the result. Register and forgot password open
 * further screens and leave this one open underneath.
 */
package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.haiwai.Lhwl_FaceBookControl;
import com.valratec.mobile.utils.AppInfoUtils;

import org.json.JSONObject;

/**
 * Login screen: account and password, register, guest, Facebook, Google and forgot password.
 */
public class Lhwl_LoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText tw_login_account_et, tw_login_password_et;
    private View tw_login_btn, tw_login_register_btn, tw_login_guest_btn,
            tw_login_facebook_btn, tw_login_google_btn, tw_login_forget_btn;

    @Override
    public String getLayoutId() {
        return "layhwl_login";
    }

    /**
     * Resolves a view id from its resource name, so each name below must exist in the layhwl_login
     * layout.
     */
    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        tw_login_account_et = (EditText) v.findViewById(getId("tw_login_account_et"));
        tw_login_password_et = (EditText) v.findViewById(getId("tw_login_password_et"));
        tw_login_btn = v.findViewById(getId("tw_login_btn"));
        tw_login_register_btn = v.findViewById(getId("tw_login_register_btn"));
        tw_login_guest_btn = v.findViewById(getId("tw_login_guest_btn"));
        tw_login_facebook_btn = v.findViewById(getId("tw_login_facebook_btn"));
        tw_login_google_btn = v.findViewById(getId("tw_login_google_btn"));
        tw_login_forget_btn = v.findViewById(getId("tw_login_forget_btn"));
        tw_login_btn.setOnClickListener(this);
        tw_login_register_btn.setOnClickListener(this);
        tw_login_guest_btn.setOnClickListener(this);
        tw_login_facebook_btn.setOnClickListener(this);
        tw_login_google_btn.setOnClickListener(this);
        tw_login_forget_btn.setOnClickListener(this);
    }

    /**
     * The clicked view is compared by identity with the stored buttons, which initView sets before
     * any click can happen; a view that matches none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == tw_login_btn) {
            login();
        } else if (v == tw_login_register_btn) {
            Lhwl_ControlCenter.getInstance().register(mContext);
        } else if (v == tw_login_guest_btn) {
            guest();
        } else if (v == tw_login_facebook_btn) {
            // With false, Facebook's own login screen always opens, even when a saved token
            // exists; the dialog closes before the Facebook reply arrives.
            Lhwl_FaceBookControl.getInstance().loginFacebook(false);
            dismiss();
        } else if (v == tw_login_google_btn) {
            // As with Facebook, the dialog closes without waiting for the Google result.
            Lhwl_Platform.getInstance().fhwf_googlelogin(false);
            dismiss();
        } else if (v == tw_login_forget_btn) {
            Lhwl_ControlCenter.getInstance().enterForgetPwAccountCenter(mContext);
        }
    }

    private void login() {
        final String name = Lhwl_ScreenUtils.text(tw_login_account_et);
        final String pwd = Lhwl_ScreenUtils.text(tw_login_password_et);
        // The || stops at the first empty field, so with both fields empty only the
        // tw_input_account toast shows; the password check runs only once the account is filled.
        if (Lhwl_ScreenUtils.refuseEmpty(mContext, name, "tw_input_account")
                || Lhwl_ScreenUtils.refuseEmpty(mContext, pwd, "tw_input_password")) {
            return;
        }
        Lhwl_ControlCenter.getInstance().showDialog();
        // name and pwd are final so the callback can pass them to loginResult as the account
        // login's name and password.
        Lhwl_HttpRequestCenter.getInstance().doLogin(name, pwd, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                // A false result keeps the dialog open with the typed values, so the user can
                // correct them and try again.
                if (Lhwl_ControlCenter.getInstance().loginResult(mContext, resp, "1", name, pwd)) {
                    dismiss();
                }
            }
        });
    }

    // Guest login: the server makes an account and sends back its name and password.
    private void guest() {
        Lhwl_ControlCenter.getInstance().showDialog();
        Lhwl_HttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                JSONObject data = null;
                try {
                    // A reply that is not JSON, or that has no "data" object, leaves data null.
                    // uname and pwd then become "", and loginResult still receives the raw reply
                    // to judge.
                    data = new JSONObject(resp).optJSONObject("data");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String uname = data == null ? "" : data.optString("uname");
                String pwd = data == null ? "" : data.optString("pwd");
                if (Lhwl_ControlCenter.getInstance().loginResult(mContext, resp, "2", uname, pwd)) {
                    dismiss();
                }
            }
        });
    }
}
