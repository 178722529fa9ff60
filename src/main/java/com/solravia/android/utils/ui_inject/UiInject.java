/*
 * Reads the Layout, ViewById and ViewClick annotations by reflection on an object's class and its
 * superclasses, stopping at java. and android. classes. getLayoutId returns the first layout id it
 * finds going up. inject walks the chain from base class to subclass, sets each annotated field
 * from findViewById, and attaches click listeners that call each annotated method with the clicked
 * view.
 */
package com.solravia.android.utils.ui_inject;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 注解的处理：@Layout、@ViewById、@ViewClick，沿着类继承链向上查找
 */
public final class UiInject {

    /**
     * 返回类链上最近的@Layout的id，没有时返回0
     */
    public static int getLayoutId(Class<?> clazz) {
        // Layout is not @Inherited, so getAnnotation sees only c's own annotation and the loop
        // climbs the superclasses itself; 0 means none was found.
        for (Class<?> c = clazz; c != null && !isSystemClass(c); c = c.getSuperclass()) {
            Layout layout = c.getAnnotation(Layout.class);
            if (layout != null) {
                return layout.id();
            }
        }
        return 0;
    }

    /**
     * 从root中查找视图注入到target的@ViewById字段，并把@ViewClick方法设置为对应视图的点击事件
     */
    public static void inject(final Object target, View root) {
        // 从父类向子类处理，同一个id子类的点击方法最后设置
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && !isSystemClass(c); c = c.getSuperclass()) {
            // Adding at index 0 reverses the upward walk into base-first order.
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                ViewById viewById = field.getAnnotation(ViewById.class);
                if (viewById == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // A missing id stores null; a field type the found view cannot be assigned to
                    // makes set throw IllegalArgumentException.
                    field.set(target, root.findViewById(viewById.id()));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("can not inject view to " + c.getName() + "." + field.getName(), e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                ViewClick viewClick = method.getAnnotation(ViewClick.class);
                if (viewClick == null) {
                    continue;
                }
                // setAccessible lets private methods, such as the documented private void m(View
                // v), be invoked.
                method.setAccessible(true);
                for (int id : viewClick.ids()) {
                    View view = root.findViewById(id);
                    // Ids absent from root are skipped without error.
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The method must take just the clicked view; another parameter
                                // list makes invoke throw IllegalArgumentException, which is not
                                // caught here.
                                method.invoke(target, v);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                // Unchecked exceptions and errors from the handler are rethrown as
                                // they are, so a crash shows the handler's own exception; checked
                                // ones are wrapped.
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
                    });
                }
            }
        }
    }

    /**
     * 系统的类不会有这些注解，不再向上查找
     */
    private static boolean isSystemClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("java.") || name.startsWith("android.");
    }
}
