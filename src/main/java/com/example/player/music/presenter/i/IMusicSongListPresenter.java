/*
 * Declares one lookup that returns all songs stored in a given song list, found by its id.
 */
package com.example.player.music.presenter.i;

import com.example.player.music.model.entity.music.MusicData;

import java.util.List;

public interface IMusicSongListPresenter {

    /**
     * 根据指定Id获得指定列表数据
     *
     * @param songListId 列表的Id
     * @return 返回歌单中的所有歌曲
     */
    List<MusicData> getSongListInfoFromDB(long songListId);
}
