package com.aliyun.vodplayerview.view.interfaces;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;

/**
 * Actions the player view applies to each of its overlay views.
 */
public interface ViewAction {

    /**
     * Normal: hidden by the user or a timeout. End: hidden because playback ended or failed.
     */
    enum HideType {
        Normal, End
    }

    void reset();

    void show();

    void hide(HideType hideType);

    void setScreenModeStatus(AliyunScreenMode screenMode);
}
