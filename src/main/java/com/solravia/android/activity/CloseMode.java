package com.solravia.android.activity;

/**
 * 关闭模式
 *
 */
public final class CloseMode {
    /**
     * Values start at 1, so an int left at 0 matches neither mode.
     */
    public final static int CLOSE_NORMAL = 0x01; // 默认关闭， base close
    public final static int CLOSE_TOP = 0x02; // 只关闭顶部界面， close when on top
}
