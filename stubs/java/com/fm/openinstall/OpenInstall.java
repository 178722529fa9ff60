// Stand-in for the OpenInstall SDK (not served here): reads a wake-up link from the intent's data.
package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    /** When the app was opened from a link, reports its "channel" query parameter and the link itself. */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        adapter.onWakeUp(new AppData(uri.isHierarchical() ? uri.getQueryParameter("channel") : null, uri.toString()));
    }
}
