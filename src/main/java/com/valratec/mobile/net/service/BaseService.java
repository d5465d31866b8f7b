/*
 * Holds the network endpoint addresses as mutable static strings, each built from one base
 * address, and turns HTTP results into exceptions. setUrl must run before any endpoint is read,
 * because all of them start empty. testNetWork probes the current base and, on failure, calls
 * setUrl with the other fixed domain, so every derived endpoint follows the switch. encryptUDID
 * reads the device id from the shared application context.
 */
package com.valratec.mobile.net.service;

import android.text.TextUtils;

import com.valratec.mobile.Lhwl_LoginControl;
import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.exception.NetworkException;
import com.valratec.mobile.net.exception.TimeoutException;
import com.valratec.mobile.net.net.HttpCallResult;
import com.valratec.mobile.net.net.HttpUtility;
import com.valratec.mobile.utils.NetWorkUtils;
import com.valratec.mobile.utils.UtilCom;

public class BaseService extends HttpUtility {
    /**
     * Empty until setUrl runs; each endpoint below is this value plus a fixed path.
     */
    public static String COMMON_URL = "";
    public static String GIFT_CENTER = "";
    public static String BASE_URL = "";
    public static String EVENT_TRACK_URL = "";
    public static String PAY_STATUE = "";
    public static String PAY_GETORDER_URL = "";
    public static String GOOGLE_PAY_URL = "";
    public static String ISSUE_URL = "";
    public static String UPLOAD_LOG_URL = "";
    public static String URL_GETTOKEN = "";
    public static String URL_DSFPAY = "";
    public static String URL_REWARD = "";

    public static String URLTYPE = "";
    public static final String URLTYPE_HIHI = "TYPE_HIHI";
    public static final String URLTYPE_TPLAY = "TYPE_TPLAY";
    public static final String URLTYPE_SHENHE = "TYPE_SHENHE";


    public static final String DOMAINNAME = "https://www.primary-domain.example";
    public static final String DOMAINNAMESPARE = "https://www.spare-domain.example";

    /**
     * Rebuilds every endpoint from the given base; for example, setUrl(DOMAINNAME) makes BASE_URL
     * equal DOMAINNAME plus "/ios/account.php". Three paths end in "?", ready for a query string.
     */
    public static void setUrl(String url) {
        COMMON_URL = url;
        GIFT_CENTER = COMMON_URL + "/ios/ck.php";
        com.valratec.mobile.log.Log.i("COMMON_", "COMMON_=" + COMMON_URL);
        BASE_URL = COMMON_URL + "/ios/account.php";
        PAY_STATUE = COMMON_URL + "/ios/state.php";
        PAY_GETORDER_URL = COMMON_URL + "/ios/get_o_id.php";
        GOOGLE_PAY_URL = COMMON_URL + "/ios/notify_gp.php";
        ISSUE_URL = COMMON_URL + "/ios/service.php";
        UPLOAD_LOG_URL = COMMON_URL + "/user/point.php?";
        EVENT_TRACK_URL = COMMON_URL + "/ios/error_log.php?";
        URL_GETTOKEN = COMMON_URL + "/ios/fb_gg.php";
        URL_DSFPAY = COMMON_URL + "/ios/p_s_c.php?";
        URL_REWARD = COMMON_URL + "/ios/reward.php";
    }

    public static void setUrlType(String urlType) {
        URLTYPE = urlType;
    }

    @Override
    protected void transformsException(HttpCallResult res) throws Exception {
        // Any status other than 200 fails: 408 becomes TimeoutException, and anything else becomes
        // a NetworkException carrying the status and the body.
        if (res.state != 200) {
            if (res.state == 408)
                throw new TimeoutException();
            else
                throw new NetworkException("服务器异常::" + res.state + "|0result:" + res.result);
        }
    }

    /**
     * Returns the shared UDID unchanged; if it is empty and an activity is available, the login
     * control is initialised first and the value is read again, which may still be empty or null.
     */
    public static String encryptUDID() {

        if (TextUtils.isEmpty(Lhwl_ApplicationContext.shareContext().UDID)) {

            if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                Lhwl_LoginControl.getInstance().init(UtilCom.getInfo().getActivity());
            }
        }
        return Lhwl_ApplicationContext.shareContext().UDID;

    }

    /**
     * Counts attempts for the whole process and is never reset, so it limits retries across all
     * calls, not per call.
     */
    static int testNetCount = 0;

    public static void testNetWork() {
        testNetCount++;
        android.util.Log.v("testNetWork", "testNetCount ="+testNetCount);
        NetWorkUtils.isNetWorkAvailableOfGet(COMMON_URL, new Comparable<Boolean>() {
            @Override
            public int compareTo(Boolean aBoolean) {
                if (aBoolean) {
                    if (COMMON_URL.equals(DOMAINNAME)) {
                        android.util.Log.v("testNetWork", "available 1 success");
                    } else {
                        android.util.Log.v("testNetWork", "available 2 success");
                    }
                } else {
                    // switch to the other domain and retry once
                    if (COMMON_URL.equals(DOMAINNAME)) {
                        setUrl(DOMAINNAMESPARE);
                        android.util.Log.v("testNetWork", "available 1 fail");
                    } else {
                        setUrl(DOMAINNAME);
                        android.util.Log.v("testNetWork", "available 2 fail");
                    }
                    // Starting on DOMAINNAME, the first call sets the count to 1 and a failure
                    // switches to the spare domain, then retries with the count at 2. A second
                    // failure switches back and stops there, so COMMON_URL ends on DOMAINNAME.
                    if (testNetCount < 2) {
                        testNetWork();
                    }
                }
                return 0;
            }

        });
    }

}
