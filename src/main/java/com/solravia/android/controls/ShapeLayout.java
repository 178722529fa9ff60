/*
 * Turns on outline clipping in both constructors, so children are cut to the outline the
 * background provides, such as rounded corners.
 */
package com.solravia.android.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按背景形状裁剪内容的FrameLayout：背景是圆角等形状时，子View不会画出形状之外
 */
public class ShapeLayout extends FrameLayout {

    public ShapeLayout(Context context) {
        super(context);
        setClipToOutline(true);
    }

    public ShapeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }
}
