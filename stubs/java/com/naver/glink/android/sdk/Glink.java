// Stand-in for the Naver Cafe plug-in SDK, Glink (outside service, not available here).
// It keeps the cafe it was set up for and whether its home screen is shown.
package com.naver.glink.android.sdk;

import android.content.Context;
import android.util.Log;

public final class Glink {
    private static final String TAG = "Glink";
    private static boolean initialized;
    private static boolean shown;
    private static int cafeId;

    private Glink() {
    }

    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        Glink.cafeId = cafeId;
        initialized = true;
    }

    public static void initGlobal(Context context, String consumerKey, String consumerSecret, int communityId, int loungeId) {
        Glink.cafeId = communityId;
        initialized = true;
    }

    /**
     * This only logs and marks the home screen shown; no screen opens, unlike the SDK.
     */
    public static void startHome(Context context) {
        if (!initialized) {
            Log.e(TAG, "startHome before init");
            return;
        }
        Log.i(TAG, "startHome cafe " + cafeId);
        shown = true;
    }

    public static void stop(Context context) {
        shown = false;
    }

    public static boolean isShowGlink(Context context) {
        return shown;
    }
}
