// Stand-in for Google Play services' AdvertisingIdClient (outside service, not available here).
// The device's advertising id is made once and kept in the stand-in's own preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.UUID;

public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    /**
     * This stub declares no checked exceptions and never fails, unlike Play services.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        SharedPreferences sp = context.getSharedPreferences("gms_advertising_id", Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            String id = sp.getString("adid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("adid", id).commit();
            }
            return new Info(id);
        }
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
