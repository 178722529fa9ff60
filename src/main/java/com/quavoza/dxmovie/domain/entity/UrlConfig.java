/*
 * Serializable wrapper around one address string, used for each TaskConfig entry.
 */
package com.quavoza.dxmovie.domain.entity;

import java.io.Serializable;

/**
 * 地址配置
 */
public class UrlConfig implements Serializable {
    private static final long serialVersionUID = -2298410386467720355L;
    public String url;
}
