/*
 * Plain holder for one system message: title, time and HTML body.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 系统消息，content为html
 */
public class SysMsg {
    public String messageTitle;
    public String createTime;
    public String content;
}
