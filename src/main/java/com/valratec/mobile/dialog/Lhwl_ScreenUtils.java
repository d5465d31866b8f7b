package com.valratec.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * Small helpers shared by the account screens: field text, the empty-field toast and the
 * {"ret","msg","data"} reply check.
 */
class Lhwl_ScreenUtils {

    static String text(EditText et) {
        // Leading and trailing whitespace is dropped, so "  a " becomes "a".
        return et.getText().toString().trim();
    }

    /** Toasts the string resource tipName and returns true when value is empty. */
    static boolean refuseEmpty(Context ctx, String value, String tipName) {
        if (TextUtils.isEmpty(value)) {
            toast(ctx, tipName);
            return true;
        }
        return false;
    }

    /** Toasts a string resource by name. */
    static void toast(Context ctx, String name) {
        // name must match a string resource. getIdByName's result goes straight to getString.
        ToastUtils.toastShow(ctx, ctx.getString(UtilCom.getIdByName(ctx, "string", name)));
    }

    /** Returns the reply when ret is 1; otherwise toasts its msg and returns null. */
    static JSONObject okReply(Context ctx, String resp) {
        // An unparseable reply gives null with no toast. A missing ret is read as 0 and also
        // fails. Only a parsed reply whose ret is not 1 toasts msg, which may be "".
        try {
            JSONObject json = new JSONObject(resp);
            if (json.optInt("ret") == 1) {
                return json;
            }
            ToastUtils.toastShow(ctx, json.optString("msg"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /** An open account center asks again for the bound email and mobile. */
    static void refreshUserCenter() {
        // The isAdded check keeps a closed center from being asked to reload.
        if (Lhwl_UserCenterDialog.defaultInstance != null && Lhwl_UserCenterDialog.defaultInstance.isAdded()) {
            Lhwl_UserCenterDialog.defaultInstance.requestEmailandMobile();
        }
    }
}
