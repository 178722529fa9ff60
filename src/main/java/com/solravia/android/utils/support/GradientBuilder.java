/*
 * Chained setters on the single GradientDrawable that the builder creates. build returns that same
 * instance, so calls made after build still change it.
 */
package com.solravia.android.utils.support;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.solravia.android.utils.UiUtils;

/**
 * GradientDrawable的链式构建器
 */
public class GradientBuilder {
    private GradientDrawable drawable = new GradientDrawable();

    public GradientBuilder shapeRectangle() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public GradientBuilder sizePx(int width, int height) {
        drawable.setSize(width, height);
        return this;
    }

    /** 填充色 */
    public GradientBuilder color(int color) {
        drawable.setColor(color);
        return this;
    }

    public GradientBuilder cornerDp(float radius) {
        // The radius is the rounded pixel count from dp2px, e.g. 4dp at density 3 gives 12 px.
        drawable.setCornerRadius(UiUtils.dp2px(radius));
        return this;
    }

    /** 描边，颜色为"#RRGGBB"形式 */
    public GradientBuilder strokeDp(float width, String color) {
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot read.
        drawable.setStroke(UiUtils.dp2px(width), Color.parseColor(color));
        return this;
    }

    public GradientDrawable build() {
        return drawable;
    }
}
