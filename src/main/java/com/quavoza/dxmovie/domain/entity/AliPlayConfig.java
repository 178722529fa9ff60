/*
 * Plain data holder with three public string fields, no methods.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 播放器的STS凭证
 */
public class AliPlayConfig {
    public String accessKeyId;
    public String accessKeySecret;
    public String secretToken;
}
