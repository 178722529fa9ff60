/*
 * Plain data holder with three public string fields, no methods.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 评论消息
 */
public class CommentMsg {
    public String nickName;
    public String createDate;
    public String comtent;
}
