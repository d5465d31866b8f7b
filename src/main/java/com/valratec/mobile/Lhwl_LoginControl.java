package com.valratec.mobile;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.valratec.mobile.dialog.Lhwl_ShouquanDialog;
import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.permission.PermissionApply;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import java.util.UUID;

/**
 * Device setup done once the game starts the SDK: context, UDID, IMEI and the permission tip.
 */
public class Lhwl_LoginControl {
    private static Lhwl_LoginControl instance;

    public static Lhwl_LoginControl getInstance() {
        if (instance == null) {
            instance = new Lhwl_LoginControl();
        }
        return instance;
    }

    private Lhwl_LoginControl() {
    }

    public void init(Activity act) {
        // The application context outlives this activity; it is used for android_id.
        Lhwl_BaseInfo.gContext = act.getApplicationContext();

        // The UDID is made once and kept in the preferences, so it survives restarts.
        String udid = ImageUtils.getStringKeyForValue(act, "overssdk_udid");
        if (TextUtils.isEmpty(udid)) {
            // A random UUID, 36 characters with hyphens.
            udid = UUID.randomUUID().toString();
            ImageUtils.setSharePreferences(act, "overssdk_udid", udid);
        }
        Lhwl_ApplicationContext.shareContext().UDID = udid;

        PermissionApply permissionApply = PermissionApply.getInstance();
        // Sets the list on the shared PermissionApply instance.
        permissionApply.permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean hasPhoneState = permissionApply.checkHaveOne(act, Manifest.permission.READ_PHONE_STATE);
        // The IMEI is read only with READ_PHONE_STATE granted.
        if (hasPhoneState) {
            UtilCom.setIMEI(act);
        }
        // The permission tip is shown only the first time a permission is found missing.
        if ((!hasPhoneState || !permissionApply.checkHaveOne(act, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                && !"1".equals(ImageUtils.getStringKeyForValue(act, "overssdk_shouquan"))) {
            // The flag is stored before the dialog shows, so the tip never shows twice even if the
            // dialog is left open.
            ImageUtils.setSharePreferences(act, "overssdk_shouquan", "1");
            new Lhwl_ShouquanDialog().show(act.getFragmentManager(), "Lhwl_ShouquanDialog");
        }
    }
}
