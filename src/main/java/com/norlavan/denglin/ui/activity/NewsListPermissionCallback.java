package com.norlavan.denglin.ui.activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Holds extra across the permission request, then passes it with the grant result to
 * NewsListActivity.dial.
 */
public final class NewsListPermissionCallback implements OnPermissionCallback {

    public final String extra;

    public NewsListPermissionCallback(String extra) {
        this.extra = extra;
    }

    @Override
    public final void onGranted(@NonNull List<String> allGranted, boolean all) {
        NewsListActivity.dial(extra, allGranted, all);
    }
}
