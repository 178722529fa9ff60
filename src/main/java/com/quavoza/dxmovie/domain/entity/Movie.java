/*
 * Serializable list item for one movie or short video. score is a boxed Double, so a missing
 * rating stays null rather than reading as 0.
 */
package com.quavoza.dxmovie.domain.entity;

import java.io.Serializable;

/**
 * 影视列表项
 */
public class Movie implements Serializable {
    private static final long serialVersionUID = -4433930939811924387L;
    public long movieId;
    public String name;
    public String coverImage;
    public Double score;            // 评分，可为空
    public String latest;           // 更新至，可为空
    public String recommendReason;
    public long playTimes;
    public String tag;              // 逗号分隔的标签
    public String movieCategory;    // 所属专题的类别，"ShortVideo"为小视频
}
