/*
 * Callback for a runtime permission request that forwards a string captured at construction once
 * the grant arrives.
 */
package com.norlavan.denglin.ui.activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.norlavan.common.utils.SystemUtils;

import java.util.List;

/**
 * Holds extra across the permission request, then passes it to SystemUtils.callPhone.
 */
public final class CollectPermissionCallback implements OnPermissionCallback {

    public final String extra;

    public CollectPermissionCallback(String extra) {
        this.extra = extra;
    }

    @Override
    public final void onGranted(@NonNull List<String> allGranted, boolean all) {
        // Ignores both the granted list and the all flag, so a partial grant still triggers the
        // call.
        SystemUtils.callPhone(extra);
    }
}
