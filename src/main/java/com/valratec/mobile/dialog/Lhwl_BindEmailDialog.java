/*
 * Runs two requests from one dialog. The code button asks doBindEmailCode to mail a code to the
 * typed address for the logged-in user name, and the bind button sends only the typed code to
 * doBindEmail. A reply that okReply accepts shows a toast. After binding, it also reports
 * onBindResult(true), refreshes the user center and closes, while a refused reply leaves the
 * dialog open.
 */
package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Binds an email to the logged-in account: a code is mailed, then the code binds it.
 */
public class Lhwl_BindEmailDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText tw_bind_email_et, tw_bind_email_code_et;
    private View tw_bind_email_code_btn, tw_bind_email_btn;

    @Override
    public String getLayoutId() {
        return "layhwl_bind_email";
    }

    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        tw_bind_email_et = (EditText) v.findViewById(getId("tw_bind_email_et"));
        tw_bind_email_code_et = (EditText) v.findViewById(getId("tw_bind_email_code_et"));
        tw_bind_email_code_btn = v.findViewById(getId("tw_bind_email_code_btn"));
        tw_bind_email_btn = v.findViewById(getId("tw_bind_email_btn"));
        tw_bind_email_code_btn.setOnClickListener(this);
        tw_bind_email_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by identity against the views saved
        // in initView.
        if (v == tw_bind_email_code_btn) {
            String mail = Lhwl_ScreenUtils.text(tw_bind_email_et);
            // When refuseEmpty rejects the address, no request is sent.
            if (Lhwl_ScreenUtils.refuseEmpty(mContext, mail, "tw_input_email")) {
                return;
            }
            Lhwl_ControlCenter.getInstance().showDialog();
            Lhwl_HttpRequestCenter.getInstance().doBindEmailCode(Lhwl_UserInfo.getInstance().getUserName(), mail, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String resp) {
                    // Getting a code leaves the dialog open, so the code can be typed next.
                    if (Lhwl_ScreenUtils.okReply(mContext, resp) != null) {
                        Lhwl_ScreenUtils.toast(mContext, "tw_code_sent");
                    }
                }
            });
        } else if (v == tw_bind_email_btn) {
            String code = Lhwl_ScreenUtils.text(tw_bind_email_code_et);
            if (Lhwl_ScreenUtils.refuseEmpty(mContext, code, "tw_input_code")) {
                return;
            }
            Lhwl_ControlCenter.getInstance().showDialog();
            // The email is not sent again; only the code goes with this request.
            Lhwl_HttpRequestCenter.getInstance().doBindEmail(code, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String resp) {
                    if (Lhwl_ScreenUtils.okReply(mContext, resp) != null) {
                        Lhwl_ScreenUtils.toast(mContext, "tw_bind_success");
                        // onBindResult is called only with true here; a refused bind reports
                        // nothing to Lhwl_CallBack.
                        Lhwl_CallBack.getInstance().onBindResult(true);
                        Lhwl_ScreenUtils.refreshUserCenter();
                        dismiss();
                    }
                }
            });
        }
    }
}
