/*
 * Small static helpers: a network check that toasts when offline, and getters for the agent and
 * site ids kept in Lhwl_BaseInfo, which createRegistParams sends.
 */
package com.valratec.mobile.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

public class Lhwl_CommonFunctionUtils {

    /**
     * False when no network is connected, with the network toast; a null context is false too.
     */
    public static boolean isNetWorkAvailable(Context ctx) {
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // Only the offline case toasts; a null context returns false above without a message.
        ToastUtils.toastShow(ctx, ctx.getString(UtilCom.getIdByName(ctx, "string", "tw_network_unavailable")));
        return false;
    }

    public static String getAgentId() {
        return Lhwl_BaseInfo.agent_id;
    }

    public static String getPlaceId() {
        return Lhwl_BaseInfo.site_id;
    }
}
