/*
 * Holds one entry in a comment thread. The copying constructor turns the comment itself into the
 * floor-0 entry, so the comment can sit in the same list as its replies.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 评论的回复，floor为0表示楼主(评论本身)
 */
public class MovieCommentReply {
    public long id;
    public String nickName;
    public String head;
    public String content;
    public String formatTime;
    public int admireNum;
    public int replyNum;
    public int floor;

    /**
     * Leaves every field at its default, so floor stays 0 until it is set.
     */
    public MovieCommentReply() {
    }

    /**
     * 把评论本身作为楼主的回复
     */
    public MovieCommentReply(MovieComment movieComment) {
        this.id = movieComment.id;
        this.nickName = movieComment.nickName;
        // The comment's userHead and commentTime fields map onto head and formatTime here.
        this.head = movieComment.userHead;
        this.content = movieComment.content;
        this.formatTime = movieComment.commentTime;
        this.admireNum = movieComment.admireNum;
        this.replyNum = movieComment.replyNum;
        this.floor = 0;
    }
}
