/*
 * Lets a view take a theme value of SimonLittleVodPlayerView's Theme type.
 */
package com.aliyun.vodplayerview.theme;

import com.aliyun.vodplayerview.widget.SimonLittleVodPlayerView;

public interface ILittleTheme {
    void setTheme(SimonLittleVodPlayerView.Theme theme);
}
