/*
 * Hands out a fresh GradientBuilder for each gradient drawable to be built.
 */
package com.solravia.android.utils;

import com.solravia.android.utils.support.GradientBuilder;

/**
 * Drawable处理工具类
 */
public class DrawableUtils {

    public static GradientBuilder gradientBuilder() {
        return new GradientBuilder();
    }
}
