/*
 * Runs the first step of a password reset as two chained requests. doForgetPwAccount looks up the
 * typed account, and when its reply carries a bound email, sendCode asks BASE_URL with action
 * "getpwd_mail_code" to mail a code there. Only after that second reply is accepted does it open
 * the code screen with viewType 2 and close itself. Any refused reply leaves this dialog open.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.utils.AppInfoUtils;

import org.json.JSONObject;

/**
 * Forgot password, first step: the account must have a bound email; a code is mailed to it and
 * the code screen (viewType 2) takes over.
 */
public class Lhwl_ForgetPwAccountDialog extends BaseDialogFragment {
    private EditText tw_forget_account_et;

    @Override
    public String getLayoutId() {
        return "layhwl_forget_pw_account";
    }

    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        tw_forget_account_et = (EditText) v.findViewById(getId("tw_forget_account_et"));
        v.findViewById(getId("tw_forget_next_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAccount();
            }
        });
    }

    private void checkAccount() {
        final String name = Lhwl_ScreenUtils.text(tw_forget_account_et);
        if (Lhwl_ScreenUtils.refuseEmpty(mContext, name, "tw_input_account")) {
            return;
        }
        Lhwl_ControlCenter.getInstance().showDialog();
        Lhwl_HttpRequestCenter.getInstance().doForgetPwAccount(name, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                JSONObject json = Lhwl_ScreenUtils.okReply(mContext, resp);
                if (json == null) {
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // A reply without a "data" object is treated as an account with no email, the same
                // as an empty "email" value.
                String email = data == null ? "" : data.optString("email");
                if (TextUtils.isEmpty(email)) {
                    Lhwl_ScreenUtils.toast(mContext, "tw_no_bind_email");
                } else {
                    // The address comes from the server reply, not from user input, so the code
                    // goes to the email already bound to the account.
                    sendCode(name, email);
                }
            }
        });
    }

    private void sendCode(final String name, final String email) {
        HttpParamsCommon common = new HttpParamsCommon();
        // The action is set first, and the two request fields are then added on top of the common
        // parameters.
        common.createCommonParams("getpwd_mail_code");
        common.addParam("uname", name);
        common.addParam("mail", email);
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(common, BaseService.BASE_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                if (Lhwl_ScreenUtils.okReply(mContext, resp) != null) {
                    Bundle bundle = new Bundle();
                    // viewType 2 makes the code screen show the new-password field and run the
                    // reset check; uname and email go along in the bundle.
                    bundle.putInt("viewType", 2);
                    bundle.putString("uname", name);
                    bundle.putString("email", email);
                    Lhwl_ControlCenter.getInstance().enterForgetPwcodeCenter(mContext, bundle);
                    dismiss();
                }
            }
        });
    }
}
