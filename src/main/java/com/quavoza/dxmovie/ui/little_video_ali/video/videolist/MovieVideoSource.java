/*
 * Wraps one MovieDetails as a video source. Its vid is the playId of the first subset and its
 * title is the movie name.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.ui.little_video_ali.video.sts.StsTokenInfo;

/**
 * 由影片详情生成的视频源：播放第一集；没有剧集的影片不显示。
 */
public class MovieVideoSource implements IVideoSourceModel {
    private MovieDetails movieDetails;

    public MovieVideoSource(MovieDetails movieDetails) {
        this.movieDetails = movieDetails;
    }

    @Override
    public VideoSourceType getSourceType() {
        // Null and empty subset lists both give TYPE_ERROR_NOT_SHOW; getVidStsSource reads element
        // 0, so it needs a TYPE_STS item.
        return movieDetails.movieInfo.movieSubsets == null || movieDetails.movieInfo.movieSubsets.isEmpty() ?
                VideoSourceType.TYPE_ERROR_NOT_SHOW : VideoSourceType.TYPE_STS;
    }

    @Override
    public MovieDetails getMovieDetails() {
        return movieDetails;
    }

    @Override
    public AliyunVidSts getVidStsSource(StsTokenInfo tokenInfo) {
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(String.valueOf(movieDetails.movieInfo.movieSubsets.get(0).playId));
        // With a null token only the vid and title are set; no credentials are added.
        if (tokenInfo != null) {
            vidSts.setAcId(tokenInfo.getAccessKeyId());
            vidSts.setAkSceret(tokenInfo.getAccessKeySecret());
            vidSts.setSecurityToken(tokenInfo.getSecurityToken());
        }
        vidSts.setTitle(movieDetails.movieInfo.name);
        return vidSts;
    }
}
