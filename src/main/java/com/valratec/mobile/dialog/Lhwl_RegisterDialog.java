/*
 * Reads a trimmed account and password and refuses the request if either is empty. Otherwise it
 * sends them to doRegister with "1". The reply goes to ControlCenter.loginResult as an account
 * login with the same name and password. On success it closes itself and also the login dialog
 * shown under the tag "Lhwl_LoginDialog".
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Register screen: a new account (type "1") that is logged in at once.
 */
public class Lhwl_RegisterDialog extends BaseDialogFragment {
    private EditText tw_register_account_et, tw_register_password_et;

    @Override
    public String getLayoutId() {
        return "layhwl_register";
    }

    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        tw_register_account_et = (EditText) v.findViewById(getId("tw_register_account_et"));
        tw_register_password_et = (EditText) v.findViewById(getId("tw_register_password_et"));
        v.findViewById(getId("tw_register_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
    }

    private void register() {
        final String name = Lhwl_ScreenUtils.text(tw_register_account_et);
        final String pwd = Lhwl_ScreenUtils.text(tw_register_password_et);
        // The || stops at the first empty field, so an empty account shows only tw_input_account
        // even when the password is empty too.
        if (Lhwl_ScreenUtils.refuseEmpty(mContext, name, "tw_input_account")
                || Lhwl_ScreenUtils.refuseEmpty(mContext, pwd, "tw_input_password")) {
            return;
        }
        Lhwl_ControlCenter.getInstance().showDialog();
        Lhwl_HttpRequestCenter.getInstance().doRegister(name, pwd, "1", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                // mContext must be an Activity here, because the lookup below casts it to reach
                // its fragment manager.
                if (Lhwl_ControlCenter.getInstance().loginResult(mContext, resp, "1", name, pwd)) {
                    // Logged in: the login screen this one was opened from closes too.
                    Fragment login = ((Activity) mContext).getFragmentManager().findFragmentByTag("Lhwl_LoginDialog");
                    // instanceof is false for null, so when no fragment carries that tag nothing
                    // is dismissed and only this dialog closes.
                    if (login instanceof DialogFragment) {
                        ((DialogFragment) login).dismiss();
                    }
                    dismiss();
                }
            }
        });
    }
}
