/*
 * Builds the form fields for one platform request in a map that callers send whole.
 * createCommonParams adds the action name, app id, time in seconds, a signature, device id,
 * language, platform and, once logged in, uid and token. createRegistParams adds device details on
 * top. A later addParam with the same key replaces the earlier value.
 */
package com.valratec.mobile;

import android.text.TextUtils;

import com.valratec.mobile.base.Lhwl_CommonFunctionUtils;
import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of one request.
 */
public class HttpParamsCommon {
    /**
     * Public and mutable; getParams returns this same map, not a copy.
     */
    public Map<String, String> params = new HashMap<String, String>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The fields every account request carries; sign = md5(appid + time + appkey).
     */
    public void createCommonParams(String doValue) {
        // Seconds since the epoch as a decimal string; the same string goes into the time field
        // and into sign, e.g. appid 1001, time 1000, key examplekey signs "10011000examplekey".
        String time = System.currentTimeMillis() / 1000 + "";
        addParam("do", doValue);
        addParam("appid", Lhwl_BaseInfo.gAppId);
        addParam("time", time);
        addParam("sign", MD5.getMD5String(Lhwl_BaseInfo.gAppId + time + Lhwl_BaseInfo.gAppKey));
        addParam("udid", Lhwl_ApplicationContext.shareContext().UDID);
        addParam("lang", UtilCom.getSystemLang());
        addParam("os", "android");
        // Uid and token are added only when a uid is stored, so requests made before login go
        // without them.
        if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
            addParam("uid", Lhwl_UserInfo.getInstance().getUid());
            addParam("token", Lhwl_UserInfo.getInstance().getToken());
        }
    }

    // 注册时另加设备信息
    public void createRegistParams(String doValue) {
        createCommonParams(doValue);
        addParam("model", UtilCom.getPhoneModel());
        addParam("imei", UtilCom.getIMEI());
        addParam("devicebrand", UtilCom.getPhoneMANUFACTURER());
        addParam("systemversion", UtilCom.getOSVersion());
        // With no stored application context the field is sent as an empty string rather than left
        // out.
        addParam("android_id", Lhwl_BaseInfo.gContext == null ? "" : UtilCom.getAndroidID(Lhwl_BaseInfo.gContext));
        addParam("agent_id", Lhwl_CommonFunctionUtils.getAgentId());
        addParam("site_id", Lhwl_CommonFunctionUtils.getPlaceId());
    }
}
