// Stand-in for XXPermissions (com.hjq.permissions, not served): hears which of the requested
// permissions Android granted and which it denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all of the requested permissions are granted; all says whether every one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions are denied; never says the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
