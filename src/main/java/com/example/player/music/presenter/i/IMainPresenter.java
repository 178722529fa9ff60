package com.example.player.music.presenter.i;

import com.example.player.music.model.entity.customize.SongListInfo;
import com.example.player.music.model.entity.music.MusicData;

import java.util.List;

/**
 * Contract for marking favourite songs as disliked and for saving, naming and filling user-created
 * song lists kept in the database.
 */
public interface IMainPresenter {
    /**
     * 将喜爱的歌曲变为非喜爱
     * */
    void updateLoveMusicToDisLike(MusicData musicData);
    //======================================================== 歌单接口 ========================================================
    /**
     * 将用户自定义创建的歌单信息保存到数据库中
     *
     * @param songListInfo 播放列表信息
     */
    void addSongListToDB(SongListInfo songListInfo);

    /**
     * 判断歌单名称是否重复了
     *
     * @param name 歌单名称
     * @return true: 存在 false: 不存在
     */
    boolean existSongListName(String name);
    /**
     * 在歌单中插入歌曲
     *
     * @param songListId 歌单Id
     * @param musicId    插入的歌曲的id
     */
    void addMusicToSongList(long songListId, long musicId);

    /**
     * 从数据库获取歌单信息
     *
     * @return 歌单信息
     */
    List<SongListInfo> getSongListInfoFromDB();
}
