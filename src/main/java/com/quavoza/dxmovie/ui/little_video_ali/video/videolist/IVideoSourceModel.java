/*
 * Describes one pageable video. Its source type decides whether it is shown, its details feed the
 * page cover, and getVidStsSource builds the player input.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.ui.little_video_ali.video.sts.StsTokenInfo;

/**
 * 视频列表中的一个视频
 */
public interface IVideoSourceModel {
    VideoSourceType getSourceType();

    MovieDetails getMovieDetails();

    /**
     * 用给定的 STS 凭证生成播放源
     */
    AliyunVidSts getVidStsSource(StsTokenInfo tokenInfo);
}
