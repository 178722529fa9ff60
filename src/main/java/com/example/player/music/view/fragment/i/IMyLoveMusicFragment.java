package com.example.player.music.view.fragment.i;

/**
 * 显示喜欢的音乐.
 */
public interface IMyLoveMusicFragment {
    /**
     * 显示我喜欢的音乐信息.
     */
    void showMyLoveMusicInfo();
}
