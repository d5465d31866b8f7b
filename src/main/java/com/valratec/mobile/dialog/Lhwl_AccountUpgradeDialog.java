/*
 * Collects a new account name and password and sends them with the current uid to
 * doAccountUpgrade. When saveLogin accepts the reply, it reports onAccountUpgradeResult, refreshes
 * any open user center and closes.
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
 * Turns the guest account into a normal account (type "1") with the chosen name and password.
 */
public class Lhwl_AccountUpgradeDialog extends BaseDialogFragment {
    private EditText tw_upgrade_account_et, tw_upgrade_password_et;

    @Override
    public String getLayoutId() {
        return "layhwl_account_upgrade";
    }

    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        tw_upgrade_account_et = (EditText) v.findViewById(getId("tw_upgrade_account_et"));
        tw_upgrade_password_et = (EditText) v.findViewById(getId("tw_upgrade_password_et"));
        v.findViewById(getId("tw_upgrade_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgrade();
            }
        });
    }

    private void upgrade() {
        final String name = Lhwl_ScreenUtils.text(tw_upgrade_account_et);
        final String pwd = Lhwl_ScreenUtils.text(tw_upgrade_password_et);
        // The account is checked first; when refuseEmpty rejects it, the password is not checked
        // and no request goes out.
        if (Lhwl_ScreenUtils.refuseEmpty(mContext, name, "tw_input_account")
                || Lhwl_ScreenUtils.refuseEmpty(mContext, pwd, "tw_input_password")) {
            return;
        }
        Lhwl_ControlCenter.getInstance().showDialog();
        // The uid is read at click time, so the upgrade applies to the account logged in at that
        // moment.
        Lhwl_HttpRequestCenter.getInstance().doAccountUpgrade(name, pwd, Lhwl_UserInfo.getInstance().getUid(), new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                // The upgraded account is stored as an account login ("1"), not reported as a new login.
                if (!Lhwl_ControlCenter.getInstance().saveLogin(mContext, resp, "1", name, pwd)) {
                    // When saveLogin refuses the reply, the dialog stays open and nothing is
                    // reported to Lhwl_CallBack.
                    return;
                }
                Lhwl_ScreenUtils.toast(mContext, "tw_upgrade_success");
                Lhwl_CallBack.getInstance().onAccountUpgradeResult();
                // The user center's account view is refreshed only when defaultInstance is set;
                // otherwise this step is skipped.
                if (Lhwl_UserCenterDialog.defaultInstance != null) {
                    Lhwl_UserCenterDialog.defaultInstance.setAccountView();
                }
                dismiss();
            }
        });
    }
}
