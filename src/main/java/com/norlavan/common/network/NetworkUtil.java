/*
 * Tells whether the device has a connected network by asking ConnectivityManager for the active
 * network. getNetworkState and getNetworkType both reduce that answer to the constants 1 and -1,
 * so neither one tells Wi-Fi from mobile.
 */
package com.norlavan.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's network connection.
 */
public class NetworkUtil {

    /** A network is connected. */
    public static final int NETWORK_CONNECTED = 1;
    /** No network is connected. */
    public static final int NETWORK_NONE = -1;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which also counts as offline. A network that exists but is
        // still connecting is not counted.
        return info != null && info.isConnected();
    }

    /** @return NETWORK_CONNECTED (1) or NETWORK_NONE (-1) */
    public static int getNetworkState(Context context) {
        return isNetworkAvailable(context) ? NETWORK_CONNECTED : NETWORK_NONE;
    }

    /**
     * Gives the same result as getNetworkState, 1 or -1, never a network kind.
     */
    public static int getNetworkType(Context context) {
        return getNetworkState(context);
    }
}
