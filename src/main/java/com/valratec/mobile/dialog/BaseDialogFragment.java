/*
 * Gives each SDK dialog a window with no title and a content view inflated from a layout found by
 * its resource name. mContext is set in onAttach, before onCreateView reads it, and initView runs
 * on the new view before it is returned.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valratec.mobile.utils.UtilCom;

/**
 * Base of the SDK's dialogs: inflates the layout named by getLayoutId() and hands it to initView.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    // 布局名称，按名称查找资源
    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature has to be requested before the dialog gets its content, so it is done
        // right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(UtilCom.getIdByName(mContext, "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }
}
