/*
 * Plain holder for one play-history entry, recording which episode and second the user reached and
 * how far through it they got.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 播放历史
 */
public class PlayHistory {
    public long historyId;
    public long movieId;
    public String movieType;    // "ShortVideo"为小视频
    public String name;
    public String coverImage;
    public String term;         // 看到的集
    public long second;         // 看到的秒数
    public String donePercent;
}
