/*
 * Application subclass whose onCreate runs before any activity: it calls super first, then U.init
 * with MainActivity.class, then DaixiongCache.initDeviceIdIfNeed.
 */
package com.quavoza.dxmovie.application;

import android.app.Application;

import com.quavoza.dxmovie.infrastructure.utils.DaixiongCache;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.solravia.android.U;

/**
 * 应用入口：初始化框架，并生成设备ID(领取红包时作为macId发送)
 */
public class DaixiongApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        U.init(this, MainActivity.class);
        DaixiongCache.initDeviceIdIfNeed();
    }
}
