/*
 * Stateless permission callback that hands the granted list and the completeness flag to
 * ImagerActivity.processList.
 */
package com.norlavan.denglin.ui.activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class ImagerGrantCallback implements OnPermissionCallback {

    /**
     * One shared instance suffices because the class keeps no fields.
     */
    public static final ImagerGrantCallback instance = new ImagerGrantCallback();

    @Override
    public final void onGranted(@NonNull List<String> allGranted, boolean all) {
        ImagerActivity.processList(allGranted, all);
    }
}
