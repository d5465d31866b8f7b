package com.valratec.mobile.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's stored values (preferences file "overssdk") and the file the camera writes to.
 */
public class ImageUtils {

    private static final String PREFS_NAME = "overssdk";
    private static String imageFilePath;

    /**
     * "" when the key is absent.
     */
    public static String getStringKeyForValue(Context ctx, String key) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharePreferences(Context ctx, String key, String value) {
        // apply writes in the background, but a read right after still sees the value through the
        // in-memory copy.
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // 相机拍照的输出文件
    public static void setImageFilePath(Context ctx) {
        File dir = ctx.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is the fallback.
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        imageFilePath = new File(dir, "tw_camera.jpg").getAbsolutePath();
    }

    public static String getImageFilePath() {
        return imageFilePath;
    }
}
