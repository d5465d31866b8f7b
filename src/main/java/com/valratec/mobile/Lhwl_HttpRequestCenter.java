/*
 * Builds and sends the SDK's HTTP POST requests for accounts, third-party login, binding, payment,
 * gift lists, help tickets and rewards, then hands each raw response string to the caller. Most
 * methods fill an HttpParamsCommon map, often seeded with an action name through
 * createCommonParams or createRegistParams, and post it to a BaseService URL through the
 * Lhwl_HttpUtils builder chain. Each success handler forwards a non-null result to the caller's
 * HttpRequestCallBack; each failure handler usually shows the network toast through
 * Lhwl_ControlCenter instead. Many handlers also close the shared progress dialog, and the payment
 * calls set the global Lhwl_Platform.GETORDER_STATU flag when a request ends. The instance holds
 * no state, so all shared data comes from static fields and other singletons.
 */
package com.valratec.mobile;

import android.text.TextUtils;
import android.util.Log;

import com.valratec.mobile.base.Lhwl_CommonFunctionUtils;
import com.valratec.mobile.haiwai.Lhwl_AppsFlyerControl;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.haiwai.Lhwl_GooglePlayControl;
import com.valratec.mobile.net.http.CommomCallBack;
import com.valratec.mobile.net.http.Lhwl_HttpRequest;
import com.valratec.mobile.net.http.Lhwl_HttpUtils;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.Lhwl_EncryptUtils;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * 这里是所有Http接口的请求中心，统一放到这里
 *
 */
public class Lhwl_HttpRequestCenter {

	/**
	 * Lazily created single instance; it has no fields of its own, so every caller shares the same
	 * stateless object.
	 */
	private static Lhwl_HttpRequestCenter instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Lhwl_HttpRequestCenter getInstance() {
		if (instance == null) {
			instance = new Lhwl_HttpRequestCenter();
		}
		return instance;
	}

    /**
     * 注册账号
     */
    public void doRegister(String account, String password,String userType, final HttpRequestCallBack httpRequestCallBack) {
        // Seeds the map with createRegistParams and the action "reg", the same seeding doFastreg
        // uses, rather than createCommonParams; the account, password and account type are then
        // added as uname, pwd and type.
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        paramsCommon.createRegistParams("reg");
        paramsCommon.addParam("uname", account);
        paramsCommon.addParam("pwd", password);
        paramsCommon.addParam("type",userType);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                // A null result skips the caller's callback, but the dialog is still closed below.
                // The caller then receives nothing, so it must not wait on the callback to close
                // its own UI.
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the caller's callback is never called; the user sees only the network
                // toast, and the dialog is closed so the screen does not stay blocked.
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 登录账号
     */
    public void doLogin(String username, String password,final HttpRequestCallBack httpRequestCallBack) {
        // Sends the login action with the account, the password, a password-kind flag, the app id
        // and the phone model.
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        paramsCommon.createCommonParams("login");
        paramsCommon.addParam("uname", username);
        paramsCommon.addParam("pwd", password);
        // 32位的密码视为已加密的密码
        paramsCommon.addParam("type", password.length() == 32 ? 2 + "" : 1+"");
        paramsCommon.addParam("appid", Lhwl_BaseInfo.gAppId);
        paramsCommon.addParam("model", UtilCom.getPhoneModel());
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 快速注册
     */
    public void doFastreg(final HttpRequestCallBack httpRequestCallBack) {
        // Sends only the fields seeded by createRegistParams for "fastreg". No account or password
        // is passed in, so any new credentials can only come back in the response string.
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        paramsCommon.createRegistParams("fastreg");
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                if (result != null) {

                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 忘记密码的账号验证
     */
    public void doForgetPwAccount(String accname, final HttpRequestCallBack httpRequestCallBack) {
        // Looks up an account by name without a logged-in session, as the first step of the
        // forgotten-password flow; the raw response goes to the caller to parse.
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        paramsCommon.createCommonParams("get_user_info_nologin");
        paramsCommon.addParam("uname", accname);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 使用第三方登录，获取用户的token
     */
    public void doThirdLogin(String extensionToken, String channelID, final HttpRequestCallBack httpRequestCallBack) {
        // Sign is the lower-cased MD5 of the labelled fields followed by the app key, with no
        // separators. For example, app id 100, channel 5, token abc and key K give
        // md5("appID=100channelID=5extension=abcK"). If the order or labels change here, the sign
        // will no longer match the fields sent below.
        String md5 = Lhwl_EncryptUtils.md5("appID=" + Lhwl_BaseInfo.gAppId + "channelID=" + channelID
                + "extension=" + extensionToken + Lhwl_BaseInfo.gAppKey).toLowerCase();
        // No createCommonParams seeding is done, so this request carries only the fields added
        // below, and it goes to URL_GETTOKEN rather than BASE_URL.
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        paramsCommon.addParam("os","android");
        paramsCommon.addParam("appID", Lhwl_BaseInfo.gAppId);
        paramsCommon.addParam("channelID", channelID);
        paramsCommon.addParam("extension", extensionToken);
        paramsCommon.addParam("sign", md5);
        paramsCommon.addParam("model", UtilCom.getPhoneModel());
        // Device details (IMEI, manufacturer, OS version, the AppsFlyer id and the system
        // language) travel with the token request; systemversion and mnos both carry the same OS
        // version value.
        paramsCommon.addParam("imei", UtilCom.getIMEI());
        paramsCommon.addParam("devicebrand", UtilCom.getPhoneMANUFACTURER());
        paramsCommon.addParam("systemversion", UtilCom.getOSVersion());
        paramsCommon.addParam("mnos", UtilCom.getOSVersion());
        paramsCommon.addParam("sdk_version_code", Lhwl_BaseInfo.gsdkVersion);
        paramsCommon.addParam("track_appsflyer", Lhwl_AppsFlyerControl.getInstance().getTrack_appsflyerId());
        paramsCommon.addParam("lang", UtilCom.getSystemLang());
        Lhwl_HttpUtils.getInstance().post().url(BaseService.URL_GETTOKEN).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                Log.e("doFacebooikLogin","onSucceed");
                // Unlike the account calls, neither branch closes the dialog here, so the caller's
                // handling of the result has to do it.
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
            }
        });
    }


    /**
     * 忘记密码后通过邮箱重置密码
     */

    public void doForgetPwMailReset(String newPassword, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        // Sends only the new password with the reset action; no account name is added here, so the
        // account is identified only by whatever createCommonParams puts into the map.
        paramsCommon.createCommonParams("getpwd_mail_reset");
        paramsCommon.addParam("newpwd", newPassword);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                Log.e("doForgetPwMailReset",result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 修改密码
     */

    public void doChangePsdPwd(String uname, String pwd, String newpwd, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        // Sends the account, its current password and the new password in one request; the caller
        // decides from the response whether the change succeeded.
        paramsCommon.createCommonParams("password");
        paramsCommon.addParam("uname", uname);
        paramsCommon.addParam("pwd", pwd);
        paramsCommon.addParam("newpwd", newpwd);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                Log.v("doChangePsdPwd",result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });

    }

    /**
     * 绑定邮箱获得验证码
     */

    public void doBindEmailCode(String uname, String mail, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        // First step of email binding: asks the server to send a code to the given address for the
        // given account. doBindEmail later sends that code back.
        paramsCommon.createCommonParams("bind_mail_code");
        paramsCommon.addParam("uname", uname);
        paramsCommon.addParam("mail", mail);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                Log.v("doBindEmailCode",result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });

    }


    /**
     * 绑定邮箱
     */

    public void doBindEmail(String code, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        // Second step of email binding: sends only the code the user received after
        // doBindEmailCode, with no account or address.
        paramsCommon.createCommonParams("bind_mail");
        paramsCommon.addParam("code", code);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                Log.v("doBindEmail",result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });

    }


    /**
     * 绑定手机获得验证码
     */

    public void doBindMobileCode(String uname, String phone, String countryid, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        // First step of phone binding: sends the account, phone number and the country id under
        // the key "country" so the server can send a code. doBindMobile then submits that code.
        paramsCommon.createCommonParams("bind_phone_code");
        paramsCommon.addParam("uname", uname);
        paramsCommon.addParam("phone", phone);
        paramsCommon.addParam("country", countryid);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation, Lhwl_HttpRequest mHttpRequest) {
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });

    }

    /**
     * 绑定手机
     */
    public void doBindMobile(String code, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        // Second step of phone binding: sends only the received code, just as doBindEmail does for
        // email.
        paramsCommon.createCommonParams("bind_phone");
        paramsCommon.addParam("code", code);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                Log.v("doBindMobile",result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });

    }




    /**
     * 公共的HttpRequest请求
     *
     * @param paramsCommon        参数合集
     * @param httpRequestCallBack CallBack回调
     */
    public void doRequestCommon(HttpParamsCommon paramsCommon, String url, final HttpRequestCallBack httpRequestCallBack) {
        // Posts a map the caller has already filled to any URL, so the caller chooses the action
        // and all fields.
        Lhwl_HttpUtils.getInstance().post().url(url).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Failures of the event-tracking URL return at once: no toast, no init result, and
                // the dialog is left as it is.
                if(url.equals(BaseService.EVENT_TRACK_URL)){
                    return;
                }
                // When the failed request's "do" field is "init", initialisation is reported as
                // failed through Lhwl_CallBack before the toast. Any other action, or a missing or
                // empty "do" value, skips this report.
                if (paramsCommon!=null &&!TextUtils.isEmpty(paramsCommon.params.get("do"))&&paramsCommon.params.get("do").equals("init")) {
                    Lhwl_CallBack.getInstance().onInitResult(false);
                }
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });
    }

    public void getHistoryAccount(){}



	/**
	 * 账号升级
	 */
	public void doAccountUpgrade(String userName, String password, String uid, final HttpRequestCallBack httpRequestCallBack){
		// Upgrades the account with the given uid to a named account by sending the new name and
		// password with the "update_account" action.
		HttpParamsCommon paramsCommon = new HttpParamsCommon();
		paramsCommon.createCommonParams("update_account");
		paramsCommon.addParam("uname", userName);
		paramsCommon.addParam("pwd", password);
		paramsCommon.addParam("uid", uid);
		Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String postLocation, Lhwl_HttpRequest mHttpRequest) {
				if(result != null){
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
				Lhwl_ControlCenter.getInstance().cancelDialog();
			}

			@Override
			public void onFailure(int code, String msg) {
				Lhwl_ControlCenter.getInstance().toastNewWork();
				Lhwl_ControlCenter.getInstance().cancelDialog();
			}
		});
	}

    /**
     * 监测 充值平台FLAG
     */
    public void doChargePlatformFlag(final HttpRequestCallBack httpRequestCallBack){
        // Time is in whole seconds. The sign is the MD5 of app id, time and "3" joined as text;
        // for example app id "100" and time 1000 give MD5 of "10010003". The same "3" is sent as
        // platform below.
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(Lhwl_BaseInfo.gAppId+time+"3");
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        // The "do" field is set directly instead of through createCommonParams, so this map holds
        // only the fields added in this method.
        paramsCommon.addParam("do","pay");
        paramsCommon.addParam("sign",sign);
        paramsCommon.addParam("appid", Lhwl_BaseInfo.gAppId);
        paramsCommon.addParam("platform", "3");
        paramsCommon.addParam("time",time+"");
        paramsCommon.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
        paramsCommon.addParam("agent_id", Lhwl_CommonFunctionUtils.getAgentId());
        paramsCommon.addParam("site_id", Lhwl_CommonFunctionUtils.getPlaceId());
        // Reads the role level from Lhwl_Platform's mExtraData, so role data must be set there
        // before this call.
        paramsCommon.addParam("level",  Lhwl_Platform.getInstance().mExtraData.getRoleLevel()+"");
        Lhwl_HttpUtils.getInstance().post().url(BaseService.PAY_STATUE).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation,
                                  Lhwl_HttpRequest mHttpRequest) {
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                // Only the failure path marks the order request as ended; on success the flag is
                // left for the caller's handling of the result.
                Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;
            }
        });
    }

    /**
     * 获取cp_data
     */
    public String getCp_Data(Lhwl_PayParams playParams){
        // Returns "" for null params. Because cp_data is assigned only after every put has worked,
        // any exception also gives "" rather than partial JSON.
        String cp_data = "";
        if(playParams == null){
            return cp_data;
        }
        try {
            // Packs the order's server, role, product, CP order id and the three ext values into
            // one JSON string. Where a getter returns null, org.json drops that key.
            JSONObject cp_data_jsonObject = new JSONObject();
            cp_data_jsonObject.put("serverID", playParams.getServerId());
            cp_data_jsonObject.put("serverName", playParams.getServerName());
            cp_data_jsonObject.put("roleID", playParams.getRoleId());
            cp_data_jsonObject.put("roleName", playParams.getRoleName());
            cp_data_jsonObject.put("roleLevel",playParams.getRoleLevel());
            cp_data_jsonObject.put("cp_orderid", playParams.getCpOrderId());
            cp_data_jsonObject.put("productID", playParams.getPruductId());
            cp_data_jsonObject.put("ext1", playParams.getExt1());
            cp_data_jsonObject.put("ext2", playParams.getExt2());
            cp_data_jsonObject.put("ext3", playParams.getExt3());
            cp_data = cp_data_jsonObject.toString();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return cp_data;
    }

    /**
     * 获取device的信息
     */
    public String getDevice_Data(Lhwl_PayParams playParams){
        // Builds a JSON string of device ids; any exception while reading an id or building the
        // JSON returns "". The playParams argument is not read.
        String device_data = "";
        try {
            String gaid = Lhwl_GooglePlayControl.getInstance().getGAid();  //获取google GAid
            String AndroidId = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());
            JSONObject device_data_json = new JSONObject();
            // adjust_id is always sent as an empty string, while the other keys take live ids from
            // AppsFlyer, the device, Google Play services and BaseService.
            device_data_json.put("adjust_id","");  //adjust_id
            device_data_json.put("appsflyer_id",Lhwl_AppsFlyerControl.getInstance().getTrack_appsflyerId());  //appsflyer_id
            device_data_json.put("mac",""+UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));//mac
            device_data_json.put("gps_adid",gaid);//gps_adid
            device_data_json.put("uuid",BaseService.encryptUDID());//uuid
            device_data_json.put("android_id",AndroidId);//android_id
            device_data = device_data_json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return device_data;
    }
    /**
     * 获取订单
     */
    public void doGetOrderId(Lhwl_PayParams playParams, String productName, final HttpRequestCallBack httpRequestCallBack){
        // Both JSON strings are built before the map, so an empty string from either helper is
        // still sent as an empty field.
        String cp_Data = getCp_Data(playParams);
        String device_Data = getDevice_Data(playParams);

        HttpParamsCommon paramsCommon = new HttpParamsCommon();

        paramsCommon.addParam("lang", UtilCom.getSystemLang());

        paramsCommon.addParam("username", Lhwl_UserInfo.getInstance().getUserName());
        paramsCommon.addParam("uid", Lhwl_UserInfo.getInstance().getUid());
        paramsCommon.addParam("appid", Lhwl_BaseInfo.gAppId);
        // Here os is "3", the same platform code used in doChargePlatformFlag, not the text
        // "android" used by the gift and login calls. The product name goes under the key
        // channelID.
        paramsCommon.addParam("os", "3");
        paramsCommon.addParam("channelID", productName);
        paramsCommon.addParam("cp_data",cp_Data);
        paramsCommon.addParam("device_data",device_Data);
        paramsCommon.addParam("lang", UtilCom.getSystemLang());

        Lhwl_HttpUtils.getInstance().post().url(BaseService.PAY_GETORDER_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String postLocation, Lhwl_HttpRequest mHttpRequest) {
                // The order flag is set to ended before the caller's callback on success and
                // before the toast on failure, so both paths leave it in the same state.
                Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;
                if(result != null){
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;
                Lhwl_ControlCenter.getInstance().toastNewWork();
            }
        });
    }

    /**
     * 礼包中心
     */
    public void doGiftCenter(final HttpRequestCallBack httpRequestCallBack){
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        // Any Throwable while building or sending is caught and dropped without a toast or
        // callback, so a failure here leaves the caller waiting.
        try {
            paramsCommon.createCommonParams("typelist");
            // Always asks for the first page of 10 gift types; there is no paging parameter.
            paramsCommon.addParam("page", 1 + "");
            paramsCommon.addParam("pagesize", 10 + "");
            paramsCommon.addParam("appid", Lhwl_BaseInfo.gAppId);
            // getServerId is called on mExtraData before the null checks below. If mExtraData is
            // null, this call throws and the empty catch ends the method with no request sent.
            paramsCommon.addParam("serverid",  Lhwl_Platform.getInstance().mExtraData.getServerId()+"");
            if (Lhwl_UserInfo.getInstance().getUserName() != null) {
                paramsCommon.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
            } else {
                // With no logged-in user, uname is still added, but with a null value.
                paramsCommon.addParam("uname", null);
            }
            // Role id and name fall back to empty strings when the role or one of its fields is
            // unknown, so these keys are sent in both cases.
            if (Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleId() != null) {
                paramsCommon.addParam("role_id", Lhwl_Platform.getInstance().mExtraData.getRoleId());//角色id
            } else {
                paramsCommon.addParam("role_id", "");//角色id
            }
            if (Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleName() != null) {
                paramsCommon.addParam("role_name", Lhwl_Platform.getInstance().mExtraData.getRoleName());//角色名
            } else {
                paramsCommon.addParam("role_name", "");//角色名
            }
            paramsCommon.addParam("os", "android");//操作系统
            Lhwl_HttpUtils.getInstance().post().url(BaseService.GIFT_CENTER).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String postLocation,
                                      Lhwl_HttpRequest mHttpRequest) {
                    if (result != null) {
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * 请求礼包内容
     */
    public void dogetGiftItem(String typeId,final HttpRequestCallBack httpRequestCallBack){
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        try {
            // Uses the "get" action on the same GIFT_CENTER URL to request one gift type, chosen
            // by typeId. Unlike the list call, it adds the system language.
            paramsCommon.createCommonParams("get");
            paramsCommon.addParam("type_id", typeId);
            paramsCommon.addParam("appid", Lhwl_BaseInfo.gAppId);
            // As in doGiftCenter, a null mExtraData throws here and the empty catch drops the
            // request silently.
            paramsCommon.addParam("serverid", Lhwl_Platform.getInstance().mExtraData.getServerId() + "");
            if (Lhwl_UserInfo.getInstance().getUserName() != null) {
                paramsCommon.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
            } else {
                paramsCommon.addParam("uname", null);
            }
            if (Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleId() != null) {
                paramsCommon.addParam("role_id", Lhwl_Platform.getInstance().mExtraData.getRoleId());//角色id
            } else {
                paramsCommon.addParam("role_id", "");//角色id
            }
            if (Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleName() != null) {
                paramsCommon.addParam("role_name", Lhwl_Platform.getInstance().mExtraData.getRoleName());//角色名
            } else {
                paramsCommon.addParam("role_name", "");//角色名
            }
            paramsCommon.addParam("os", "android");//操作系统
            paramsCommon.addParam("lang", UtilCom.getSystemLang());
            Lhwl_HttpUtils.getInstance().post().url(BaseService.GIFT_CENTER).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String postLocation,
                                      Lhwl_HttpRequest mHttpRequest) {
                    if(result != null){
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                }
            });
        }catch (Throwable e){
        }
    }

    /**
     * 请求记录
     */
    public void dogetGiftRecord(final HttpRequestCallBack httpRequestCallBack){
        HttpParamsCommon paramsCommon = new HttpParamsCommon();
        try {
            // Uses the "recordlist" action on the GIFT_CENTER URL, again for the first page of 10
            // records only.
            paramsCommon.createCommonParams("recordlist");
            paramsCommon.addParam("appid", Lhwl_BaseInfo.gAppId);
            paramsCommon.addParam("page", 1 + "");
            paramsCommon.addParam("pagesize", 10 + "");
            // A null mExtraData throws here, and the request is dropped silently just as in the
            // other gift calls.
            paramsCommon.addParam("serverid", Lhwl_Platform.getInstance().mExtraData.getServerId() + "");
            if (Lhwl_UserInfo.getInstance().getUserName() != null) {
                paramsCommon.addParam("uname", Lhwl_UserInfo.getInstance().getUserName());
            } else {
                paramsCommon.addParam("uname", null);
            }
            if (Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleId() != null) {
                paramsCommon.addParam("role_id", Lhwl_Platform.getInstance().mExtraData.getRoleId());//角色id
            } else {
                paramsCommon.addParam("role_id", "");//角色id
            }
            if (Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleName() != null) {
                paramsCommon.addParam("role_name", Lhwl_Platform.getInstance().mExtraData.getRoleName());//角色名
            } else {
                paramsCommon.addParam("role_name", "");//角色名
            }
            paramsCommon.addParam("os", "android");//操作系统
            Lhwl_HttpUtils.getInstance().post().url(BaseService.GIFT_CENTER).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String postLocation,
                                      Lhwl_HttpRequest mHttpRequest) {
                    if(result != null){
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                }
            });
        }catch (Throwable e){
        }
    }


    /**
     * 提交问卷
     */
    public void doHelp(HttpParamsCommon paramsCommon,final HttpRequestCallBack httpRequestCallBack){
        // The caller builds the whole map, and it is posted to ISSUE_URL. The dialog is closed on
        // both paths, and exceptions thrown while sending are dropped.
        try {

            Lhwl_HttpUtils.getInstance().post().url(BaseService.ISSUE_URL).addMapParams(paramsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String postLocation,
                                      Lhwl_HttpRequest mHttpRequest) {
                    if (result != null) {
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }
                    Lhwl_ControlCenter.getInstance().cancelDialog();

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                    Lhwl_ControlCenter.getInstance().cancelDialog();
                }
            });
        }catch (Throwable e){

        }
    }

    /**
     * Fire-and-forget reward request: there is no caller callback, and the result only drives a
     * toast.
     */
    public void doReWard(int type){
        try {
            HttpParamsCommon params = new HttpParamsCommon();
            params.createCommonParams("reward");
            params.addParam("type",type+"");
            // server_id and role_id come from mExtraData. If it is null, the call throws and the
            // empty outer catch drops the request.
            params.addParam("server_id",Lhwl_Platform.getInstance().mExtraData.getServerId()+"");
            params.addParam("role_id",Lhwl_Platform.getInstance().mExtraData.getRoleId());
            Log.v("doReWard","type="+type);
            Lhwl_HttpUtils.getInstance().post().url(BaseService.URL_REWARD).addMapParams(params.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String postLocation,
                                      Lhwl_HttpRequest mHttpRequest) {
                    if (result != null) {
                        Log.v("doReWard","restlt="+result);
                        // Parse errors are caught inside, so the dialog is still closed after a
                        // response that is not JSON.
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            // A toast appears only when both ret and msg are present and ret is
                            // not 1. For example, {"ret":0,"msg":"done already"} shows "done
                            // already", while {"ret":1,"msg":"ok"} or a reply without msg shows
                            // nothing.
                            if(jsonObject!=null&&!jsonObject.isNull("ret")&&!jsonObject.isNull("msg")){
                                if(jsonObject.getInt("ret")!=1){
                                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(),jsonObject.getString("msg"));
                                }
                            }
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                    Lhwl_ControlCenter.getInstance().cancelDialog();

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                    Lhwl_ControlCenter.getInstance().cancelDialog();
                }
            });
        }catch (Throwable e){
        }
    }

}
