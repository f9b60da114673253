package com.norlavan.denglin.ui.activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Holds extra across the permission request, then passes it with the grant result to
 * NewsDetailsActivity.callPhone.
 */
public final class NewsDetailsPermissionCallback implements OnPermissionCallback {

    public final String extra;

    public NewsDetailsPermissionCallback(String extra) {
        this.extra = extra;
    }

    @Override
    public final void onGranted(@NonNull List<String> allGranted, boolean all) {
        NewsDetailsActivity.callPhone(extra, allGranted, all);
    }
}
