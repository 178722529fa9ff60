/*
 * Runtime-retained method annotation; UiInject.inject makes each listed id's view call the method
 * on click, and skips ids it cannot find.
 */
package com.solravia.android.utils.ui_inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击注入：方法形如 private void m(View v)，一个方法可以处理多个id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ViewClick {
    int[] ids();
}
