package com.quavoza.dxmovie.domain.entity;

/**
 * 滚动展示的加入用户
 */
public class ShareAdd {
    public String icon;
    public String nickName;
}
