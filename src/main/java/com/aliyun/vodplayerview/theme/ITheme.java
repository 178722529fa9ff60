package com.aliyun.vodplayerview.theme;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

/**
 * Implemented by views that restyle themselves for the player's theme.
 */
public interface ITheme {
    void setTheme(AliyunVodPlayerView.Theme theme);
}
