/*
 * Process-wide SDK settings such as the context, identifiers, app keys, channel and version
 * strings, kept as public static fields with no setters, so any code can assign them; paramOut
 * logs four of them.
 */
package com.valratec.mobile.net.status;

import android.content.Context;

public class Lhwl_BaseInfo {

    public static Context gContext;
    public static String gIMSI;
    public static boolean gIsRestartWhenSwitchAccount;
    public static boolean gIsPayCallback;
    /**
     * Defaults to 1 until assigned.
     */
    public static int screenOrientation = 1;

    public static String facebook_app_id = "";

    public static String fb_senderid = ""; //推送注册id


    public static String gameVersion = "";



    public static String appsf_dev_key = "";
    /**
     * agent_id and site_id both default to "100", while most other strings start empty.
     */
    public static String agent_id = "100";
    public static final String gVersion = "1.0";
    public static String gChannelId = "";

    public static String site_id = "100";
    public static String gsdkVersion = "";

    public static String gAppId = "";
    public static String gAppKey = "";
    public static int plug_cafeid = 0;
    public static String plug_clientid = "";
    public static String one_publickey = "";

    public static String plug_clientsecret = "";
    public static String isopen_bugly = "";
    public static String bugly_appid = "";
    public static String buglyVersion = "";

    /**
     * Logs fb_senderid, appsf_dev_key, gsdkVersion and facebook_app_id as name=value lines through
     * UtilCom.tptwLog, and no other field.
     */
    public static void paramOut() {
        com.valratec.mobile.utils.UtilCom.tptwLog("fb_senderid=" + fb_senderid);
        com.valratec.mobile.utils.UtilCom.tptwLog("appsf_dev_key=" + appsf_dev_key);
        com.valratec.mobile.utils.UtilCom.tptwLog("gsdkVersion=" + gsdkVersion);
        com.valratec.mobile.utils.UtilCom.tptwLog("facebook_app_id=" + facebook_app_id);

    }
}
