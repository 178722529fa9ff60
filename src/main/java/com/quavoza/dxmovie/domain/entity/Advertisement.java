/*
 * Plain data holder with four public string fields and no methods.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 首页广告：type为"outer"时url是网页地址，为"inner"时url是影视ID
 */
public class Advertisement {
    public String type;
    public String url;
    public String pic;
    public String descp;
}
