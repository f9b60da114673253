package com.norlavan.denglin.ui.activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Holds extra across the permission request, then passes it with the grant result to
 * ReleaseInfoActivity.callPhone.
 */
public final class ReleaseInfoPermissionCallback implements OnPermissionCallback {

    public final String extra;

    public ReleaseInfoPermissionCallback(String extra) {
        this.extra = extra;
    }

    @Override
    public final void onGranted(@NonNull List<String> allGranted, boolean all) {
        ReleaseInfoActivity.callPhone(extra, allGranted, all);
    }
}
