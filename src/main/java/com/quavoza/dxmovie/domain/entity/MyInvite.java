/*
 * Plain holder for one invited user: avatar, nickname and join time.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 我邀请的用户
 */
public class MyInvite {
    public String image;
    public String nickName;
    public String createTime;
}
