/*
 * Shows a dialog for choosing a recharge method, built from the layhwl_choose_recharge layout with
 * views resolved by resource name. The Google Play row opens the Google recharge flow, the other
 * payment row opens the pay activity, and back marks order fetching as ended; each of these also
 * dismisses the dialog.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.utils.AppInfoUtils;

public class Lhwl_ChooseRechargeDialog extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout google_recharge_ll;
    private LinearLayout gw_recharge_ll;
    private LinearLayout one_recharge_ll;
    private TextView back_tv;
    private Context mContext;
    private String TAG="Lhwl_ChooseRechargeDialog";



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for getId, which needs a Context to resolve view ids by name, so initView relies on
        // onAttach having run first.
        mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Uses half the screen width in landscape and 80% in portrait with height wrapping
        // content; e.g. 1920x1080 gives 960 px, 1080x1920 gives 864 px.
        if (dm.widthPixels>dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initView(View v) {
        back_tv = (TextView) v.findViewById(getId("back_tv"));
        back_tv.setOnClickListener(this);
        google_recharge_ll = (LinearLayout) v.findViewById(getId("google_recharge_ll"));
        google_recharge_ll.setOnClickListener(this);
        gw_recharge_ll = (LinearLayout) v.findViewById(getId("gw_recharge_ll"));
        gw_recharge_ll.setOnClickListener(this);
        one_recharge_ll = (LinearLayout) v.findViewById(getId("one_recharge_ll"));
        one_recharge_ll.setOnClickListener(this);
    }

    /**
     * Resolves an "id"-type resource by name through AppInfoUtils.
     */
    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    @Override
    public String getLayoutId() {
        return "layhwl_choose_recharge";
    }

    @Override
    public void onClick(View v) {
        // Backing out sets the order status to GETORDER_END before dismissing. one_recharge_ll
        // receives clicks but matches no branch, so tapping it does nothing.
        if (v == back_tv) {
            Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;
            dismiss();

        } else if (v == google_recharge_ll) {
            Lhwl_CallBack.getInstance().showGoogleRecharge(getActivity(), "3");
            dismiss();
        } else if (v == gw_recharge_ll) {
            Lhwl_CallBack.getInstance().jumpPayActivity(getActivity());
            dismiss();
        }
    }

}
