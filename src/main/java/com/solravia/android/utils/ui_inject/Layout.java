/*
 * Runtime-retained class annotation holding a layout id; UiInject.getLayoutId reads it from the
 * nearest class up the superclass chain.
 */
package com.solravia.android.utils.ui_inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类的布局，子类没有时使用父类链上最近的一个
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int id();
}
