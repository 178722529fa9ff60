package com.solravia.android.activity;

/**
 * 启动模式
 *
 */
public final class StartMode {
    /**
     * Values run from 1 to 4, so an int left at 0 matches no start mode.
     */
    public final static int NORMAL_START = 0x01; // 默认启动， normal start
    public final static int RE_START = 0x02; // 如果已经打开会重新调用onCreate方法，等价singleTop， recreate activity if activity opened
    public final static int CLEARTOP_START = 0x03; // 如果已经打开会将之上的activity全部移除，但不会重新调用onCreate方法，等价clearTop，recreate cancels old if activity opened
    public final static int CLEARALL_START = 0x04; // 将现有所有的activity移除（当前的除外），然后重新创建本activity，recreate cancels all old if activity opened
}
