/*
 * Callback receiving four int scroll values from a scroll-aware control.
 */
package com.solravia.android.controls;

/**
 * 滚动变更监听器
 */
public interface OnScrollChangeListener {
    void onScrollChange(int scrollXDx, int scrollYDy, int oldscrollXTotal, int oldscrollYTotal);
}
