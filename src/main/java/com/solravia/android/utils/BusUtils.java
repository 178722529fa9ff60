/*
 * Forwards registering, unregistering and posting to UlfyBus. The one-argument forms use the
 * default bus; the Context forms use the bus that UlfyBus.with(context) returns.
 */
package com.solravia.android.utils;

import android.content.Context;

import com.solravia.android.ulfybus.UlfyBus;

/** 事件总线相关的一些静态工具，如果需要使用隔离的事件总线，请使用UlfyBus */
public final class BusUtils {
    public static void register(Object subscriber) {
        UlfyBus.getDefault().register(subscriber);
    }

    public static void register(Context context, Object subscriber) {
        UlfyBus.with(context).register(subscriber);
    }

    public static void unregister(Object subscriber) {
        UlfyBus.getDefault().unregister(subscriber);
    }

    /**
     * Use the same context that was passed to register(Context, Object), so both calls look up the
     * bus the same way.
     */
    public static void unregister(Context context, Object subscriber) {
        UlfyBus.with(context).unregister(subscriber);
    }

    public static void post(Object event) {
        UlfyBus.getDefault().post(event);
    }

    public static void post(Context context, Object event) {
        UlfyBus.with(context).post(event);
    }
}
