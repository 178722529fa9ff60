/*
 * Keeps a static connected flag that starts true. It is refreshed from ConnectivityManager on
 * every call to listenNetStateChanged and on each connectivity broadcast after the first call.
 */
package com.solravia.android.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络状态的变化，NetUiTask据此判断是否有网络。未开始监听时认为有网络
 */
public final class NetStateListener {
    /**
     * volatile, so reads from any thread see the latest value written by the receiver.
     */
    private static volatile boolean netConnected = true;
    /**
     * Guarded by the class lock, so the receiver is registered once however often listening is
     * started.
     */
    private static boolean listening;

    /**
     * 读取当前的网络状态，并在网络变化的广播中更新它
     */
    public static synchronized void listenNetStateChanged(Context context) {
        // Registering on the application context keeps the receiver independent of any single
        // Activity.
        final Context appContext = context.getApplicationContext();
        updateNetState(appContext);
        if (listening) {
            return;
        }
        listening = true;
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                updateNetState(appContext);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static boolean isNetConnected() {
        return netConnected;
    }

    private static void updateNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, or no active network, counts as disconnected.
        netConnected = info != null && info.isConnected();
    }
}
