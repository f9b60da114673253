package com.norlavan.denglin.ui.activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Holds extra across the permission request, then passes it with the grant result to
 * CollectActivity.dialPhoneVia.
 */
public final class CollectPermissionCallback implements OnPermissionCallback {

    public final String extra;

    public CollectPermissionCallback(String extra) {
        this.extra = extra;
    }

    @Override
    public final void onGranted(@NonNull List<String> allGranted, boolean all) {
        CollectActivity.dialPhoneVia(extra, allGranted, all);
    }
}
