package com.aliyun.vodplayerview.widget;

/**
 * 播放器的屏幕模式：Small 为竖屏小窗，Full 为横屏全屏。
 */
public enum AliyunScreenMode {
    Small, Full
}
