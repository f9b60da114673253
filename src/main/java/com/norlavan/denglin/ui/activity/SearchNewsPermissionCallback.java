/*
 * Permission callback that keeps a string until the grant arrives and then hands it, with the
 * granted list and all flag, to SearchNewsActivity.dialNumber.
 */
package com.norlavan.denglin.ui.activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class SearchNewsPermissionCallback implements OnPermissionCallback {

    public final String extra;

    public SearchNewsPermissionCallback(String extra) {
        this.extra = extra;
    }

    @Override
    public final void onGranted(@NonNull List<String> allGranted, boolean all) {
        SearchNewsActivity.dialNumber(extra, allGranted, all);
    }
}
