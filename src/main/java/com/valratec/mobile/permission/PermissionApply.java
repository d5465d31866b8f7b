/*
 * Holds the runtime permissions to ask for and requests the ones not yet granted. The list is a
 * public field assigned from outside, and until it is set checkAll does nothing.
 */
package com.valratec.mobile.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the SDK asks for (set by Lhwl_LoginControl).
 */
public class PermissionApply {
    private static PermissionApply instance;
    public String[] permissions;

    public static PermissionApply getInstance() {
        if (instance == null) {
            instance = new PermissionApply();
        }
        return instance;
    }

    public boolean checkHaveOne(Context ctx, String perm) {
        // Checks against this process's own pid and uid, so the answer is whether the app itself
        // holds the permission.
        return ctx.checkPermission(perm, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the missing ones; needs an Activity (runtime permissions exist from API 23).
     */
    public void checkAll(Context ctx) {
        // Below API 23 permissions are granted at install time, and requestPermissions needs an
        // Activity, so any other case returns without asking.
        if (permissions == null || !(ctx instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String perm : permissions) {
            if (!checkHaveOne(ctx, perm)) {
                missing.add(perm);
            }
        }
        // Nothing is requested when everything is granted; the answer arrives in the Activity's
        // onRequestPermissionsResult with request code 100.
        if (!missing.isEmpty()) {
            ((Activity) ctx).requestPermissions(missing.toArray(new String[0]), 100);
        }
    }
}
