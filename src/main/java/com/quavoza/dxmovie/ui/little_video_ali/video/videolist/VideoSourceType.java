package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

/**
 * 视频源类型
 */
public enum VideoSourceType {
    /** 用 vid 和 STS 凭证播放 */
    TYPE_STS,
    /** 没有可播放的剧集，不在列表中显示 */
    TYPE_ERROR_NOT_SHOW
}
