// Stand-in for the XXPermissions library (com.hjq.permissions; not served by any registry): asks
// Android for the permissions not yet granted through a headless fragment and reports the outcome.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Adds permissions to the request; may be called several times. */
    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (p != null && !mPermissions.contains(p)) {
                mPermissions.add(p);
            }
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String p : mPermissions) {
            if (!isGranted(mActivity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        if (mActivity instanceof FragmentActivity && !mActivity.isFinishing()) {
            PermissionFragment.start((FragmentActivity) mActivity, mPermissions, callback);
            return;
        }
        // No fragment host to receive Android's answer: report the current state.
        List<String> granted = new ArrayList<>(mPermissions);
        granted.removeAll(missing);
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        }
        callback.noPermission(missing, false);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Reports granted and denied lists to the callback. */
    static void report(List<String> granted, List<String> denied, boolean quick, OnPermission callback) {
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
    }

    static List<String> list(String[] array) {
        return array == null ? Collections.emptyList() : Arrays.asList(array);
    }
}
