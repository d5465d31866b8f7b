/*
 * Takes the trimmed question from the text field and refuses it when empty. Otherwise it posts the
 * question with the current user name through doHelp as a "question" request. A reply whose ret is
 * 1 shows a thanks toast and closes the dialog. The click listener that calls submit is set in
 * initView, so submit always finds the field already looked up.
 */
package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Customer service: sends the player's question as a ticket.
 */
public class Lhwl_KFDialog extends BaseDialogFragment {
    private EditText tw_kf_question_et;

    @Override
    public String getLayoutId() {
        return "layhwl_kf";
    }

    /**
     * Looks up a view's numeric id from its resource name at run time, so the names used here must
     * match the layout's view ids.
     */
    private int getId(String resName) {
        return AppInfoUtils.getStaticId(mContext, resName, "id");
    }

    @Override
    public void initView(View v) {
        tw_kf_question_et = (EditText) v.findViewById(getId("tw_kf_question_et"));
        v.findViewById(getId("tw_kf_submit_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        String content = Lhwl_ScreenUtils.text(tw_kf_question_et);
        // Because text() trims first, a question of only spaces counts as empty: it shows the
        // tw_input_question toast and nothing is sent.
        if (Lhwl_ScreenUtils.refuseEmpty(mContext, content, "tw_input_question")) {
            return;
        }
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("question");
        params.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
        params.addParam("content", content);
        Lhwl_ControlCenter.getInstance().showDialog();
        Lhwl_HttpRequestCenter.getInstance().doHelp(params, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resp) {
                // okReply returns null on a ret other than 1 or on unparsable JSON, after showing
                // msg or logging; the dialog then stays open with the question still typed, so the
                // user can send again.
                if (Lhwl_ScreenUtils.okReply(mContext, resp) != null) {
                    Lhwl_ScreenUtils.toast(mContext, "tw_kf_thanks");
                    dismiss();
                }
            }
        });
    }
}
