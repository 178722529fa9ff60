package com.example.player.music.view.fragment.i;

/**
 * 显示分类音乐信息.
 */
public interface IClassifyMusicFragment {
    /**
     * 显示【分类音乐】信息.
     */
    void showClassifyMusicInfo();
}
