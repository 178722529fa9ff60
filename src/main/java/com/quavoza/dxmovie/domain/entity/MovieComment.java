/*
 * Plain holder for one top-level comment on a movie, with its author, text, time and counters.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 影视评论
 */
public class MovieComment {
    public long id;
    public String nickName;
    public String userHead;
    public String content;
    public String commentTime;
    public int admireNum;   // 点赞数
    public int replyNum;    // 回复数
}
