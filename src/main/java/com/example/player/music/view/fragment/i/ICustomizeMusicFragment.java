package com.example.player.music.view.fragment.i;

/**
 * 显示自定义音乐信息.
 */
public interface ICustomizeMusicFragment {
    /**
     * 显示自定义音乐信息.
     */
    void showCustomizeMusicInfo();
}
