/*
 * Adds no behaviour of its own: the only constructor passes the comment straight to
 * MovieCommentCM.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

import com.quavoza.dxmovie.application.cm.MovieCommentCM;
import com.quavoza.dxmovie.domain.entity.MovieComment;

/**
 * 小视频评论弹窗中的一条评论，显示与点赞同影片评论。
 */
public class CommnetDetailsCM extends MovieCommentCM {

    public CommnetDetailsCM(MovieComment movieComment) {
        super(movieComment);
    }
}
