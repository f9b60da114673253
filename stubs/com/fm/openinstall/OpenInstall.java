// Stand-in for the OpenInstall SDK (com.fm.openinstall, not served): install attribution. Nothing
// is attributed here: no wake-up is ever found, so the adapter is never called.
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {

    /** Whether intent is a wake-up from an OpenInstall link; never, here. */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        return false;
    }
}
