// Stand-in for the XXPermissions library (com.hjq.permissions; not served by any registry): an
// invisible fragment that asks Android for permissions, receives the answer and removes itself.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x5050;

    private OnPermission mCallback;
    private boolean mRequested;

    static void start(FragmentActivity activity, List<String> permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray(KEY_PERMISSIONS, permissions.toArray(new String[0]));
        fragment.setArguments(args);
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName())
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Recreated without its requester: nobody to answer.
            remove();
            return;
        }
        if (!mRequested) {
            mRequested = true;
            // Every permission, special ones included, goes through requestPermissions here.
            // XXPermissions sends special permissions such as overlay access to their settings
            // page instead, since Android does not grant them through this dialog.
            requestPermissions(requireArguments().getStringArray(KEY_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> asked = XXPermissions.list(requireArguments().getStringArray(KEY_PERMISSIONS));
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (String p : asked) {
            int i = XXPermissions.list(permissions).indexOf(p);
            boolean ok = (i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    || XXPermissions.isGranted(requireContext(), p);
            if (ok) {
                granted.add(p);
            } else {
                denied.add(p);
                quick |= !shouldShowRequestPermissionRationale(p);
            }
        }
        OnPermission callback = mCallback;
        mCallback = null;
        remove();
        if (callback != null) {
            XXPermissions.report(granted, denied, quick, callback);
        }
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
