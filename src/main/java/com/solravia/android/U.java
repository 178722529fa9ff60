/*
 * Runs one-time framework setup. It stores the application context in a static field for other
 * code, starts listening for network-state changes and registers the global bus subscriber. It
 * also sets up crash recovery to restore the activity stack silently, with the given main page.
 * Call init before anything reads appContext, since that field stays null until then.
 */
package com.solravia.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solravia.android.extra.NetStateListener;
import com.solravia.android.ulfybus.subcriber.GlobleSubscriber;
import com.solravia.android.utils.BusUtils;
import com.zxy.recovery.core.Recovery;

/***
 * 框架配置，该类使开发者接受到的框架配置不那么混乱
 */
public final class U {
    public static Context appContext;   // 应用上下文

    /***
     * 初始化Ulfy框架
     * @param application 应用全局类对象
     * @param mainActivityClazz 崩溃恢复时使用的主页面
     */
    public static void init(Application application, Class<? extends Activity> mainActivityClazz) {
        appContext = application.getApplicationContext();
        NetStateListener.listenNetStateChanged(appContext);
        BusUtils.register(new GlobleSubscriber());
        // Recovery is set to rebuild the saved activity stack silently on a crash, falling back to
        // mainActivityClazz, and it does not recover while in the background.
        Recovery.getInstance()
                .debug(true)
                .recoverInBackground(false)
                .recoverStack(true)
                .mainPage(mainActivityClazz)
                .recoverEnabled(true)
                .silent(true, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                .init(application);
    }
}
