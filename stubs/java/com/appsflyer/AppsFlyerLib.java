// Stand-in for the AppsFlyer attribution SDK (outside service, not available here): the install's
// AppsFlyer id is made once and kept in the stand-in's own preferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public final class AppsFlyerLib {
    private static AppsFlyerLib instance;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer_data", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            sp.edit().putString("uid", uid).commit();
        }
        return uid;
    }
}
