// Stand-in for the OpenInstall SDK (not served here): the wake-up callback the app extends.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
