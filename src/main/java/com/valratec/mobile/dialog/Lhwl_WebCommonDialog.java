/*
 * Reads "url" and "type" from the fragment's arguments and loads the url in a WebView with
 * JavaScript turned on. The close button dismisses the dialog. Without arguments, the page stays
 * blank and type stays null, so onDismiss sends no report.
 */
package com.valratec.mobile.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Shows a web page (arguments "url" and "type"). Closing the like page (type "dz") reports
 * onDZResult.
 */
public class Lhwl_WebCommonDialog extends BaseDialogFragment {
    /**
     * Set in initView and read in onDismiss; null when there are no arguments or no "type" key.
     */
    private String type;

    @Override
    public String getLayoutId() {
        return "layhwl_web_common";
    }

    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        String url = getArguments() == null ? null : getArguments().getString("url");
        type = getArguments() == null ? null : getArguments().getString("type");
        WebView webView = (WebView) v.findViewById(getId("tw_web_wv"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the dialog, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // A null url skips loading, so the WebView stays empty while the close button still works.
        if (url != null) {
            webView.loadUrl(url);
        }
        v.findViewById(getId("tw_web_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs on every dismissal, so the report is always true once a "dz" page closes;
        // "dz".equals also handles a null type.
        if ("dz".equals(type)) {
            Lhwl_CallBack.getInstance().onDZResult(true);
        }
    }
}
