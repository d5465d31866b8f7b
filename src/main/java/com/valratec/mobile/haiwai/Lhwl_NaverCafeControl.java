/*
 * Wraps the Naver Cafe Glink SDK behind a lazily created shared instance. init, startHome and stop
 * catch any Throwable and log it, while initGlobal and isShowGlink pass errors to the caller.
 */
package com.valratec.mobile.haiwai;

import android.content.Context;
import android.util.Log;

import com.naver.glink.android.sdk.Glink;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;

public class Lhwl_NaverCafeControl {

	private static String TAG="Lhwl_NaverCafeControl";
	private static Lhwl_NaverCafeControl mInstance = null;

	public static Lhwl_NaverCafeControl getInstance() {
		if(mInstance == null) {
			mInstance = new Lhwl_NaverCafeControl();
		}
		return mInstance;
	}

	@SuppressWarnings("static-access")
	public void init(Context act) {
		try {
			// Credentials and cafe ID come from the static fields in Lhwl_BaseInfo, so those must
			// be set before this runs.
			Glink.init(act,Lhwl_BaseInfo.plug_clientid,Lhwl_BaseInfo.plug_clientsecret,Lhwl_BaseInfo.plug_cafeid);
		}catch (Throwable e){
			Log.e(TAG,e.toString());
		}
	}
	
	public void initGlobal(Context act) {
		// Passes fixed literals instead of the Lhwl_BaseInfo values, with no try block.
		Glink.initGlobal(act, "PLUGTESTKEY", "PLUGTESTSECRET", 1, 58);
	}

	public void startHome(Context act) {
		try {
			Glink.startHome(act);
		}catch (Throwable e){
			Log.e(TAG,"startHome "+e.toString());
		}

	}
	public void stop(Context act) {
		try {
			Glink.stop(act);
		}catch (Throwable e){
			Log.e(TAG,"stop "+e.toString());
		}

	}
	public boolean isShowGlink(Context act) {

		return Glink.isShowGlink(act);
	}

}
