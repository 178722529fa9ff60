package com.quavoza.dxmovie.ui.globle_event;

/**
 * 视频下载状态改变
 */
public class OnVideoCacheStateChangeEvent {
}
