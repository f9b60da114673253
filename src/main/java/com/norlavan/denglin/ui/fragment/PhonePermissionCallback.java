/*
 * Carries a source string into a permission-granted callback and forwards it, with the granted
 * permission list and all-granted flag, to NewsFragment.dialPhone.
 */
package com.norlavan.denglin.ui.fragment;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class PhonePermissionCallback implements OnPermissionCallback {
    public final String source;

    public PhonePermissionCallback(String str) {
        this.source = str;
    }

    @Override
    public final void onGranted(List permissions, boolean allGranted) {
        NewsFragment.dialPhone(source, permissions, allGranted);
    }
}
