/*
 * Shows a permission notice dialog sized from the screen's shorter side. Its text lists a note for
 * storage and a note for phone state, each only if that permission is in PermissionApply's list
 * and not yet granted. The OK button asks PermissionApply to check all permissions and then closes
 * the dialog.
 */
package com.valratec.mobile.dialog;

import android.Manifest;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valratec.mobile.permission.PermissionApply;
import com.valratec.mobile.utils.UtilCom;

public class Lhwl_ShouquanDialog extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Set to this instance in initView, so it refers to whichever dialog built its view most
     * recently.
     */
    public static Lhwl_ShouquanDialog defaultInstance;
    private Button tw_ok;
    private String TAG = "Lhwl_ShouquanDialog";
    private TextView tw_shouquan_content;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both sizes come from the shorter screen side, so orientation does not change the dialog.
        // On a 1920x1080 screen in either orientation the base is 1080, which gives 1026 wide and
        // 756 high.
        if(dm.widthPixels >= dm.heightPixels){
            // 设置宽度
            int dialogWidth = (int) (dm.heightPixels * 0.95);
            // 设置高度
            int dialogHeight = (int) (dm.heightPixels * 0.7);
            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }else{
            // 设置宽度
            int dialogWidth = (int) (dm.widthPixels * 0.95);
            // 设置高度
            int dialogHeight = (int) (dm.widthPixels * 0.7);
            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public String getLayoutId() {
        return "layhwl_shouquan_tip";
    }

    @Override
    public void initView(View view) {
        defaultInstance = this;
        getArguments();
        String str;
        tw_ok = (Button)view.findViewById(UtilCom.getIdByName(mContext,"id","tw_ok"));
        tw_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"******onClick");
                // The permission check is started before the dialog is dismissed, and it is passed
                // mContext.
                PermissionApply.getInstance().checkAll(mContext);
                Lhwl_ShouquanDialog.this.dismiss();
            }
        });
        tw_shouquan_content = (TextView)view.findViewById(UtilCom.getIdByName("id","tw_shouquan_content"));
        // Builds the content from PermissionApply's list. Only storage and phone-state entries
        // count, and only while not granted. Each later message follows a blank line, so with both
        // missing the text is the storage note, two line breaks, then the phone-state note.
        String text = "";
        if(PermissionApply.getInstance().permissions!=null){
            for(int i=0;i<PermissionApply.getInstance().permissions.length;i++){
                if(PermissionApply.getInstance().permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    if(!PermissionApply.getInstance().checkHaveOne(getActivity(),PermissionApply.getInstance().permissions[i])){
                        str = mContext.getString(UtilCom.getIdByName(mContext,"string","tw_shouquan_storage"));
                        if(!TextUtils.isEmpty(text)){
                            text = text + "\n\n" + str;

                        }else{
                            text = str;
                        }
                    }
                }else if(PermissionApply.getInstance().permissions[i].equals(Manifest.permission.READ_PHONE_STATE)){
                    if(!PermissionApply.getInstance().checkHaveOne(getActivity(),PermissionApply.getInstance().permissions[i])){
                        str = mContext.getString(UtilCom.getIdByName(mContext,"string","tw_shouquan_readephonestate"));
                        if(!TextUtils.isEmpty(text)){
                            text = text + "\n\n" + str;
                        }else{
                            text = str;
                        }
                    }
                }

            }
            // If no list exists or nothing is missing, the text view keeps the text the layout
            // gave it.
            if(!TextUtils.isEmpty(text)){
                tw_shouquan_content.setText(text);
            }
        }
    }
}
