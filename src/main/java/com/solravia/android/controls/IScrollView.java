/*
 * Contract for controls that accept an OnScrollChangeListener.
 */
package com.solravia.android.controls;

/**
 * 可监听滚动变化的控件
 */
public interface IScrollView {
    public void addOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener);
}
