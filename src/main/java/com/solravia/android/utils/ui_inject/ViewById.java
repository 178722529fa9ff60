/*
 * Runtime-retained field annotation; UiInject.inject fills the field with the view found under id
 * in the root, or with null.
 */
package com.solravia.android.utils.ui_inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注入：从根视图中查找该id的视图
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewById {
    int id();
}
