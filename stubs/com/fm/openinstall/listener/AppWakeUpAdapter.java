// Stand-in for the OpenInstall SDK (com.fm.openinstall, not served): hears the data of a wake-up
// from a link.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {

    public abstract void onWakeUp(AppData appData);
}
