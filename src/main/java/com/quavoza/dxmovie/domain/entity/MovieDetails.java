/*
 * Gathers what the detail page needs for one movie: the MovieInfo with its episodes,
 * recommendations, the ad below the player, the favorite state and the last watch position.
 * subsetId and second record where viewing stopped. getDefaultSubsetIndex maps subsetId to a
 * position in movieInfo.movieSubsets, while MovieInfo.findSubsetById goes from an id to its
 * Subset. Every nested type is Serializable, so the whole graph can be written out together.
 */
package com.quavoza.dxmovie.domain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 影视详情。已下载的影视也以此类型保存在VideoCache和DownloadTaskCache中。
 */
public class MovieDetails implements Serializable {
    private static final long serialVersionUID = -8219372913458893064L;
    public MovieInfo movieInfo;
    public List<Movie> maybeLikes;  // 猜你喜欢
    public PlayAdv playAdv;         // 播放器下方的广告
    public boolean collection;      // 是否已收藏
    public String collectionId;     // 收藏ID，取消收藏时使用
    public Long subsetId;           // 上次观看的分集ID
    public long second;             // 上次观看到的秒数
    public String shareLink;
    public boolean shareStatus;
    public int commentNum;          // 评论数

    /**
     * 多于一集时显示选集
     */
    public boolean showPickSubset() {
        // Needs movieInfo to be set. A null list and a one-episode list both give false; two or
        // more subsets give true.
        return movieInfo.movieSubsets != null && movieInfo.movieSubsets.size() > 1;
    }

    /**
     * 上次观看的分集的索引，没有时为第一集
     */
    public int getDefaultSubsetIndex() {
        // Linear search that compares the boxed ids with equals. If subsetId is null or matches no
        // subset, the loop falls through to 0. For example, subsets with ids 11, 12 and 13 and a
        // subsetId of 12 give 1.
        for (int i = 0; i < movieInfo.movieSubsets.size(); i++) {
            if (movieInfo.movieSubsets.get(i).id.equals(subsetId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the total commentNum as it is; no separate hot-comment count is kept.
     */
    public int getHotCommentCount() {
        return commentNum;
    }

    public static class PlayAdv implements Serializable {
        private static final long serialVersionUID = -3722766006618331372L;
        public String imageUrl;
    }

    public static class MovieInfo implements Serializable {
        private static final long serialVersionUID = 5409880064938372166L;
        public long id;
        public String name;
        public String coverImageHorizontal; // 横版封面
        public Double score;
        public long playTimes;
        public String screen;               // 清晰度角标，可为空
        public String contentTypeNames;     // 逗号分隔的类别
        public String tag;                  // 逗号分隔的标签
        public String director;
        public String actors;
        public String profile;              // 简介
        public long likeNum;
        public long hateNum;
        public List<Subset> movieSubsets;

        /**
         * Returns the first subset whose id equals the given one, or null when none matches, which
         * includes a null id.
         */
        public Subset findSubsetById(Long id) {
            for (Subset subset : movieSubsets) {
                if (subset.id.equals(id)) {
                    return subset;
                }
            }
            return null;
        }

        /**
         * One episode: its name, its player id and its quality variants.
         */
        public static class Subset implements Serializable {
            private static final long serialVersionUID = -2411283329707914003L;
            public Long id;
            public String term;                 // 分集名称
            public String playId;               // 播放器的视频ID
            public List<PlayInfo> playInfo;     // 各清晰度，从低到高
        }

        public static class PlayInfo implements Serializable {
            private static final long serialVersionUID = 7765104963706734659L;
            public String videoFormat;  // 清晰度名称
            public String playURL;
        }
    }
}
