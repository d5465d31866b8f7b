/*
 * Reads its mode from the fragment arguments in initView, and submit then sends the typed code
 * down one of two paths. viewType 2 also needs a new password and runs checkResetCode, which
 * chains "getpwd_mail_check" and doForgetPwMailReset. Any other viewType runs unbind with action
 * "unbind_mail" or "unbind_phone". Each path closes the dialog only after an accepted reply; a
 * refused one leaves it open.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Code entry screen. viewType 1 unbinds the email (chooseCheckBoxType 2) or the mobile
 * (chooseCheckBoxType 1) with the code; viewType 2 checks a forgot-password code and sets the new
 * password.
 */
public class Lhwl_ForgetPwCodeDialog extends BaseDialogFragment {
    private EditText tw_code_et, tw_code_newpwd_et;
    private int viewType;
    private int chooseCheckBoxType;

    @Override
    public String getLayoutId() {
        return "layhwl_forget_pw_code";
    }

    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        // Missing arguments read as 0 for both values. viewType 0 then takes the unbind path, and
        // chooseCheckBoxType 0 picks "unbind_phone".
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        viewType = args.getInt("viewType");
        chooseCheckBoxType = args.getInt("chooseCheckBoxType");
        tw_code_et = (EditText) v.findViewById(getId("tw_code_et"));
        tw_code_newpwd_et = (EditText) v.findViewById(getId("tw_code_newpwd_et"));
        // The new password is asked only when resetting it.
        tw_code_newpwd_et.setVisibility(viewType == 2 ? View.VISIBLE : View.GONE);
        v.findViewById(getId("tw_code_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        String code = Lhwl_ScreenUtils.text(tw_code_et);
        if (Lhwl_ScreenUtils.refuseEmpty(mContext, code, "tw_input_code")) {
            return;
        }
        // Only viewType 2 is handled differently; 1, 0 or any other value means unbinding.
        if (viewType == 2) {
            String newPwd = Lhwl_ScreenUtils.text(tw_code_newpwd_et);
            // The new password is checked after the code, so an empty code stops the submit before
            // this check.
            if (Lhwl_ScreenUtils.refuseEmpty(mContext, newPwd, "tw_input_new_password")) {
                return;
            }
            checkResetCode(code, newPwd);
        } else {
            unbind(code);
        }
    }

    private void unbind(String code) {
        Lhwl_ControlCenter.getInstance().showDialog();
        HttpParamsCommon common = new HttpParamsCommon();
        // chooseCheckBoxType 2 sends "unbind_mail"; 1, or any other value, sends "unbind_phone".
        common.createCommonParams(chooseCheckBoxType == 2 ? "unbind_mail" : "unbind_phone");
        common.addParam("code", code);
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(common, BaseService.BASE_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                if (Lhwl_ScreenUtils.okReply(mContext, resp) != null) {
                    Lhwl_ScreenUtils.toast(mContext, "tw_unbind_success");
                    Lhwl_ScreenUtils.refreshUserCenter();
                    dismiss();
                }
            }
        });
    }

    private void checkResetCode(String code, final String newPwd) {
        Lhwl_ControlCenter.getInstance().showDialog();
        HttpParamsCommon common = new HttpParamsCommon();
        common.createCommonParams("getpwd_mail_check");
        common.addParam("code", code);
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(common, BaseService.BASE_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                // A refused check stops here, so the new password is sent only after the code has
                // been accepted.
                if (Lhwl_ScreenUtils.okReply(mContext, resp) == null) {
                    return;
                }
                // The reset request carries only the new password; the code and the account are
                // not sent again.
                Lhwl_HttpRequestCenter.getInstance().doForgetPwMailReset(newPwd, new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String resp) {
                        if (Lhwl_ScreenUtils.okReply(mContext, resp) != null) {
                            Lhwl_ScreenUtils.toast(mContext, "tw_reset_pwd_success");
                            dismiss();
                        }
                    }
                });
            }
        });
    }
}
