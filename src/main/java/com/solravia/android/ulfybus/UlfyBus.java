/*
 * A reflective event bus that delivers each posted object to @Subscribe methods whose single
 * parameter class equals the event's class. post moves the work onto the main thread, either
 * directly or through a main-looper Handler. dispatch then delivers to this bus's subscribers and,
 * for the default bus only, to every context bus in turn. deliver walks the subscriber list and
 * looks up each subscriber class's methods once, in a static cache shared by all buses. Context
 * buses are created lazily per Context and held in a weak map, so they share the cache and Handler
 * but keep separate subscriber lists.
 */
package com.solravia.android.ulfybus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线：事件按其确切类型分发给订阅者的@Subscribe方法，在UI线程中执行。
 * getDefault()是全局总线，with(context)是某个上下文的总线；全局总线上发送的事件
 * 也会到达所有上下文总线的订阅者，上下文总线上发送的事件只到达该上下文的订阅者。
 */
public final class UlfyBus {
    private static final UlfyBus defaultBus = new UlfyBus();
    /**
     * Weak keys let an entry drop out once its Context is garbage collected, so a context bus
     * needs no explicit teardown.
     */
    private static final Map<Context, UlfyBus> contextBusMap = new WeakHashMap<>();
    /**
     * Maps a subscriber class to its annotated one-parameter methods; it is filled on first use
     * and guarded by locking on the map itself.
     */
    private static final Map<Class<?>, List<Method>> subscribeMethodCache = new HashMap<>();
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    // 复制写入的列表，分发过程中注册或注销订阅者是安全的
    private final List<Object> subscriberList = new CopyOnWriteArrayList<>();

    private UlfyBus() {}

    public static UlfyBus getDefault() {
        return defaultBus;
    }

    public static UlfyBus with(Context context) {
        // Locked because with may be called from any thread, and two racing callers must not
        // create two buses for one Context.
        synchronized (contextBusMap) {
            UlfyBus bus = contextBusMap.get(context);
            if (bus == null) {
                bus = new UlfyBus();
                contextBusMap.put(context, bus);
            }
            return bus;
        }
    }

    public void register(Object subscriber) {
        // The contains check makes a repeated register a no-op, so a subscriber receives each
        // event once.
        if (!subscriberList.contains(subscriber)) {
            subscriberList.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscriberList.remove(subscriber);
    }

    /**
     * 在UI线程中发送事件：UI线程中调用时立即分发，其它线程中调用时投递到UI线程
     */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            uiHandler.post(new Runnable() {
                @Override public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        deliver(event);
        if (this == defaultBus) {
            List<UlfyBus> busList;
            // The values are copied under the lock, so delivery runs without holding it and a with
            // call made from inside a subscriber cannot change the map mid-loop.
            synchronized (contextBusMap) {
                busList = new ArrayList<>(contextBusMap.values());
            }
            for (UlfyBus bus : busList) {
                bus.deliver(event);
            }
        }
    }

    private void deliver(Object event) {
        for (Object subscriber : subscriberList) {
            for (Method method : getSubscribeMethods(subscriber.getClass())) {
                // 前面的订阅者可能在分发过程中注销了这个订阅者
                if (method.getParameterTypes()[0] == event.getClass() && subscriberList.contains(subscriber)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static List<Method> getSubscribeMethods(Class<?> clazz) {
        synchronized (subscribeMethodCache) {
            List<Method> methodList = subscribeMethodCache.get(clazz);
            if (methodList == null) {
                methodList = new ArrayList<>();
                // getMethods returns public methods, inherited ones included, so annotated public
                // methods of a superclass are found too.
                for (Method method : clazz.getMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                        method.setAccessible(true);    // 订阅者可以是非public的类
                        methodList.add(method);
                    }
                }
                subscribeMethodCache.put(clazz, methodList);
            }
            return methodList;
        }
    }

    /**
     * Unwraps the subscriber's own exception and rethrows it unchanged, so it leaves post (or the
     * Handler callback) and the remaining deliveries for that event are not made.
     */
    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
