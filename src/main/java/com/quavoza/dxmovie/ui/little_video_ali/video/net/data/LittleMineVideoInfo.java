package com.quavoza.dxmovie.ui.little_video_ali.video.net.data;

/**
 * The data of the "my videos" reply; its entries are VideoListBean.
 */
public class LittleMineVideoInfo {

    public static class VideoListBean {
    }
}
