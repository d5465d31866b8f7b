/*
 * Sends the user name with the old and new passwords to doChangePsdPwd. When okReply accepts the
 * reply, the saved auto-login password is replaced if the saved account is this user. A toast then
 * shows and the dialog closes.
 */
package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.AppInfoUtils;
import com.valratec.mobile.utils.ImageUtils;

/**
 * Changes the logged-in account's password; the stored password for auto login follows it.
 */
public class Lhwl_ChangePsdDialog extends BaseDialogFragment {
    private EditText tw_old_pwd_et, tw_new_pwd_et;

    @Override
    public String getLayoutId() {
        return "layhwl_change_psd";
    }

    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        tw_old_pwd_et = (EditText) v.findViewById(getId("tw_old_pwd_et"));
        tw_new_pwd_et = (EditText) v.findViewById(getId("tw_new_pwd_et"));
        v.findViewById(getId("tw_change_pwd_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                change();
            }
        });
    }

    private void change() {
        String oldPwd = Lhwl_ScreenUtils.text(tw_old_pwd_et);
        final String newPwd = Lhwl_ScreenUtils.text(tw_new_pwd_et);
        // The old password is checked first; when it is refused, the new one is not checked and no
        // request goes out.
        if (Lhwl_ScreenUtils.refuseEmpty(mContext, oldPwd, "tw_input_old_password")
                || Lhwl_ScreenUtils.refuseEmpty(mContext, newPwd, "tw_input_new_password")) {
            return;
        }
        // The name is read before the request, so the comparison below uses the account that asked
        // for the change.
        final String uname = Lhwl_UserInfo.getInstance().getUserName();
        Lhwl_ControlCenter.getInstance().showDialog();
        Lhwl_HttpRequestCenter.getInstance().doChangePsdPwd(uname, oldPwd, newPwd, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                if (Lhwl_ScreenUtils.okReply(mContext, resp) == null) {
                    return;
                }
                // The saved password is overwritten with the MD5 of the new one only when the
                // saved account is this same user; a different saved account keeps its stored
                // password.
                if (ImageUtils.getStringKeyForValue(mContext, "overssdk_account").equals(uname)) {
                    ImageUtils.setSharePreferences(mContext, "overssdk_password", MD5.getMD5String(newPwd));
                }
                Lhwl_ScreenUtils.toast(mContext, "tw_change_pwd_success");
                dismiss();
            }
        });
    }
}
