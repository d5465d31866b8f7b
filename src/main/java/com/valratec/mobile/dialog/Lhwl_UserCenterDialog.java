/*
 * Shows an account center dialog for the signed-in user. It labels the account with its name and
 * uid, loads the bound email and phone from the server, and routes taps to binding, unbinding,
 * password change, account upgrade, the gift center or closing. initView binds the views and
 * starts requestEmailandMobile, whose reply fills the shared emial and mobile fields. onClick
 * reads those fields: an empty one opens the bind flow, and a filled one calls getCode to request
 * an unbind code and then opens the code-entry screen. Until the user-info reply arrives, both
 * fields are "", so a tap opens the bind flow.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.AppInfoUtils;
import com.valratec.mobile.utils.DealTouchDelegate;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class Lhwl_UserCenterDialog extends BaseDialogFragment implements View.OnClickListener{
	private TextView tw_account_name_tv;
	private TextView tw_switch_account;
	private TextView tw_call_center;
	private ImageView tw_close_dai_iv;
	private RelativeLayout tw_confirm_email_layout,tw_confirm_phone_layout,tw_change_psd_layout,tw_confirm_zhsj_layout;
	private TextView tw_gift_center_tv;
	private TextView usercenter_bdxx_tv,usercenter_sjqr_tv;
	private TextView sdk_version;
	/**
	 * Bound email and phone from get_user_info; "" means unbound. Only a ret == 1 reply writes
	 * them, and onClick and getCode read them.
	 */
	private String emial="";
	private String mobile="";
	private String TAG="Lhwl_UserCenterDialog";
	
	/**
	 * The layout is looked up by this resource name, not by an R constant.
	 */
	@Override
	public String getLayoutId() {
		return "layhwl_user_center_dialog";
	}

	/**
	 * Resolves a view id by name at runtime through AppInfoUtils, with resource type "id".
	 */
	private int getId(String resName){
		return AppInfoUtils.getStaticId(mContext, resName, "id");
	}
	/**
	 * Static reference to the last dialog whose initView ran. It is set there and never cleared
	 * here.
	 */
	public static Lhwl_UserCenterDialog defaultInstance;
	
	@Override
	public void onClick(View v) {
		// Email row: the emial field alone decides between binding and unbinding.
		if(v==tw_confirm_email_layout){
			if(TextUtils.isEmpty(emial)){
				Lhwl_ControlCenter.getInstance().enterBindEmailCenter(mContext);
			}else{
				// The bundle is handed to the code-entry screen once the server answers.
				// chooseCheckBoxType 2 marks email here and 1 marks phone below, matching
				// getCode's optType.
				final Bundle bundle = new Bundle();
				if(bundle!=null){
					bundle.putInt("chooseCheckBoxType", 2);
					bundle.putInt("viewType",1);
					bundle.putString("email", emial);
					bundle.putString("uname", Lhwl_UserInfo.getInstance().getUserName());
				}
				getCode(2, bundle);
			}
		}else if(v==tw_confirm_phone_layout){
			if(TextUtils.isEmpty(mobile)){
				Lhwl_ControlCenter.getInstance().enterBindMobileCenter(mContext);
			}else{
				final Bundle bundle = new Bundle();
				if(bundle!=null){
					bundle.putInt("chooseCheckBoxType", 1);
					bundle.putInt("viewType",1);
					bundle.putString("mobile", mobile);
					bundle.putString("uname", Lhwl_UserInfo.getInstance().getUserName());
				}
				getCode(1, bundle);	
			}
		}else if(v==tw_change_psd_layout){
			Lhwl_ControlCenter.getInstance().enterChangePsdCenter(mContext);
			
		}else if(v==tw_confirm_zhsj_layout){
			Lhwl_ControlCenter.getInstance().enterAccountUpgrade(mContext);
		}else if(tw_close_dai_iv == v){
			dismiss();
		}else if(v==tw_gift_center_tv){
			// Opens the gift dialog through this fragment's FragmentManager and leaves this dialog
			// open.
			Lhwl_GiftCenterDialog.getDefault().show(getFragmentManager(), "Lhwl_GiftCenterDialog");
		}
		
	}
	
	/**
	 * optType 1 requests "unbind_phone_code" with the phone number, and 2 requests
	 * "unbind_mail_code" with the email; both also send the user name. The loading dialog is shown
	 * before the branch, so any other value shows it and sends nothing.
	 */
	public void getCode(int optType,final Bundle bundle){
		Lhwl_ControlCenter.getInstance().showDialog();
		if(optType==1){
			HttpParamsCommon common = new HttpParamsCommon();
			common.createCommonParams("unbind_phone_code");
			common.addParam("phone", mobile);
			common.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
			Lhwl_HttpRequestCenter.getInstance().doRequestCommon(common,BaseService.BASE_URL,new HttpRequestCallBack() {
				
				@Override
				public void httpRequestCallBackListener(String resp) {
					// An empty reply does nothing further.
					if(!TextUtils.isEmpty(resp)){
						try {
							JSONObject jsonObject = new JSONObject(resp);
							
							// Only the presence of "ret" is checked, not its value, so any reply
							// carrying ret opens the code-entry screen with the bundle and then
							// toasts "msg" if present.
							if(!jsonObject.isNull("ret")){
								Lhwl_ControlCenter.getInstance().enterForgetPwcodeCenter(mContext, bundle);
								if (!jsonObject.isNull("msg")) {
									// mContext, as in the mail branch: the dialog may be closed by now.
									Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
			});
		}else if(optType==2){
			
			HttpParamsCommon common = new HttpParamsCommon();
			common.createCommonParams("unbind_mail_code");
			common.addParam("mail", emial);
			common.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
			Lhwl_HttpRequestCenter.getInstance().doRequestCommon(common,BaseService.BASE_URL, new HttpRequestCallBack() {
				
				@Override
				public void httpRequestCallBackListener(String resp) {
					
					// Same handling as the phone branch, with the empty check inside the try.
					try {
						if(!TextUtils.isEmpty(resp)){
							JSONObject jsonObject = new JSONObject(resp);
							if(!jsonObject.isNull("ret")){
								Lhwl_ControlCenter.getInstance().enterForgetPwcodeCenter(mContext, bundle);
								if (!jsonObject.isNull("msg")) {
									Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
					
				}
			});
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	
	}
	
	
	@Override
	public void initView(View rootView) {
		// Set first, before any view lookup that could fail.
		defaultInstance = this;
		tw_confirm_email_layout = (RelativeLayout) rootView.findViewById(getId("tw_confirm_email_layout"));
		tw_confirm_email_layout.setOnClickListener(this);
		
		tw_confirm_phone_layout = (RelativeLayout) rootView.findViewById(getId("tw_confirm_phone_layout"));
		tw_confirm_phone_layout.setOnClickListener(this);
		
		tw_change_psd_layout = (RelativeLayout) rootView.findViewById(getId("tw_change_psd_layout"));
		tw_change_psd_layout.setOnClickListener(this);
		
		tw_confirm_zhsj_layout = (RelativeLayout) rootView.findViewById(getId("tw_confirm_zhsj_layout"));
		tw_confirm_zhsj_layout.setOnClickListener(this);	
		
		tw_gift_center_tv = (TextView) rootView.findViewById(getId("tw_gift_center_tv"));
		tw_gift_center_tv.setOnClickListener(this);

		tw_account_name_tv = (TextView) rootView.findViewById(getId("tw_account_name_tv"));
		usercenter_bdxx_tv = (TextView) rootView.findViewById(getId("usercenter_bdxx_tv"));
		usercenter_sjqr_tv = (TextView) rootView.findViewById(getId("usercenter_sjqr_tv"));
		sdk_version = (TextView) rootView.findViewById(getId("sdk_version"));
		// The version label is optional in the layout, and text is set only when gsdkVersion is
		// non-empty.
		if(sdk_version!=null){
			if(!TextUtils.isEmpty(Lhwl_BaseInfo.gsdkVersion)){
			 sdk_version.setText(Lhwl_BaseInfo.gsdkVersion);
			}
		}
		// Label is the localized prefix, then name, then uid in parentheses: for name alice and
		// uid 42 it reads prefix + "alice(42)". setAccountView builds the same label and swaps the
		// prefix by account type.
		String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_personal_center_account"));
		tw_account_name_tv.setText(str + 
				Lhwl_UserInfo.getInstance().getUserName() + "(" +
				Lhwl_UserInfo.getInstance().getUid()+")");
		
		tw_close_dai_iv = (ImageView) rootView.findViewById(getId("tw_close_dai_iv"));
		tw_close_dai_iv.setOnClickListener(this);
		// Widens the close icon's touch area by 10 so the small icon is easier to hit.
		DealTouchDelegate.expandViewTouchDelegateCom(tw_close_dai_iv, 10);
		
		// Type "1" hides the account-upgrade row. Other types keep it visible.
		if(Lhwl_UserInfo.getInstance().getType().equals("1")){
			tw_confirm_zhsj_layout.setVisibility(View.GONE);
		}
			
		// Runs last, after every label it may update has been found.
		requestEmailandMobile();
	}
	/**
	 * Fetches the account's bound email and phone with "get_user_info" for the current user name.
	 * The Throwable catch also covers getInt failing on a non-numeric ret.
	 */
	public void requestEmailandMobile(){
		Lhwl_ControlCenter.getInstance().showDialog();
		HttpParamsCommon common = new HttpParamsCommon();
		common.createCommonParams("get_user_info");
		common.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
		Lhwl_HttpRequestCenter.getInstance().doRequestCommon(common, BaseService.BASE_URL,new HttpRequestCallBack() {
			
			@Override
			public void httpRequestCallBackListener(String resp) {
				try {
					if(!TextUtils.isEmpty(resp)){
						JSONObject jsonObject = new JSONObject(resp);
						if(!jsonObject.isNull("ret")){
							int ret= jsonObject.getInt("ret");
						
							// Only ret == 1 updates the state. get throws if "email" or "mobile"
							// is missing, which ends the update there; a JSON null is unbound.
							if(ret==1){
								// "data" is read as a string and parsed again, so it may arrive as
								// a nested object or as a string holding JSON.
								JSONObject json = new JSONObject(jsonObject.getString("data"));
								emial = json.get("email") == JSONObject.NULL ? "" : json.getString("email");
								mobile = json.get("mobile") == JSONObject.NULL ? "" : json.getString("mobile");
								// A bound value switches the row label to its "change" text. An
								// empty value leaves the label as it was, so a later unbind does
								// not reset it here.
								if(!TextUtils.isEmpty(emial)){
									if(usercenter_bdxx_tv!=null){
									String usercenter_bdxx_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_change_email"));
									usercenter_bdxx_tv.setText(usercenter_bdxx_str);
									}
								}
								if(!TextUtils.isEmpty(mobile)){
									if(usercenter_sjqr_tv!=null){
									String usercenter_sjqr_str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_change_mobile"));
									usercenter_sjqr_tv.setText(usercenter_sjqr_str);
									}
								}
								
							}
							
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				
			}
		});
		
	}
   /**
    * Rebuilds the account label for the current account type. It does nothing until initView has
    * found the label.
    */
   public void setAccountView(){
	   if(null != tw_account_name_tv) {
		   // Type "2" uses the visitor prefix, and every other type uses the personal prefix that
		   // initView also uses.
		   if(Lhwl_UserInfo.getInstance().getType().equals("2")){ 
			   String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_visitor_center_account"));
			   tw_account_name_tv.setText(str + 
					   Lhwl_UserInfo.getInstance().getUserName() + "("+
					   Lhwl_UserInfo.getInstance().getUid()+")");
		   }
		   else
		   {
			   String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_personal_center_account"));
			   tw_account_name_tv.setText(str + 
					   Lhwl_UserInfo.getInstance().getUserName() + "(" +
					   Lhwl_UserInfo.getInstance().getUid()+")");
		   }
	   }
    	
    }
}
