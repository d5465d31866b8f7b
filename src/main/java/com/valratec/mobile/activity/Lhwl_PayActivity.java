/*
 * Shows the payment page for the current order in a WebView. onCreate reads the order held by
 * Lhwl_CallBack and closes at once if there is none. Otherwise it loads a URL built from the app
 * id, the logged-in user and the order fields, plus a time and signature. Back steps through the
 * page history before closing, and onDestroy marks order fetching as ended on Lhwl_Platform.
 */
package com.valratec.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Web payment page for the current order (Lhwl_CallBack.twPayParams).
 */
public class Lhwl_PayActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lhwl_PayParams payParams = Lhwl_CallBack.getInstance().twPayParams;
        // With no order there is nothing to load, so the activity closes before any view is set.
        if (payParams == null) {
            finish();
            return;
        }
        mWebView = new WebView(this);
        // JavaScript is on for the payment page, and the plain WebViewClient keeps link taps
        // inside this WebView rather than opening a browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getPayUrl(payParams));
    }

    // URL_DSFPAY ends with "?": the order's fields follow as the query.
    private String getPayUrl(Lhwl_PayParams payParams) {
        String time = System.currentTimeMillis() / 1000 + "";
        // Same scheme as the request fields: md5 of app id, time in seconds and app key joined,
        // e.g. "1001" + "1000" + "examplekey".
        String sign = MD5.getMD5String(Lhwl_BaseInfo.gAppId + time + Lhwl_BaseInfo.gAppKey);
        return BaseService.URL_DSFPAY
                + "appid=" + encode(Lhwl_BaseInfo.gAppId)
                + "&uid=" + encode(Lhwl_UserInfo.getInstance().getUid())
                + "&uname=" + encode(Lhwl_UserInfo.getInstance().getUserName())
                + "&productID=" + encode(payParams.getPruductId())
                + "&serverID=" + encode(payParams.getServerId())
                + "&roleID=" + encode(payParams.getRoleId())
                + "&roleName=" + encode(payParams.getRoleName())
                + "&cp_orderid=" + encode(payParams.getCpOrderId())
                + "&time=" + time
                + "&sign=" + sign;
    }

    private String encode(String value) {
        try {
            // null becomes an empty string; other values are form-encoded as UTF-8, e.g. "Role
            // 1&2" becomes "Role+1%262".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Set on every close, whether the page was paid through or backed out of.
        Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
