/*
 * Plain holder for one feedback entry: the problem and its status, plus the reply and when it was
 * given.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 意见反馈及其回复
 */
public class MessageAdvice {
    public String problem;
    public String status;
    public String description;
    public String createTime;
    public String reply;
    public String replyTime;
}
