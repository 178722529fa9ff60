/*
 * Holds the four STS credential strings; they are set only by the constructor and read through
 * getters. The constructor order is secret, token, expiration, then key id, so positional
 * arguments must follow that order.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.sts;

/**
 * 播放用的 STS 临时凭证
 */
public class StsTokenInfo {
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String accessKeyId;

    public StsTokenInfo(String accessKeySecret, String securityToken, String expiration, String accessKeyId) {
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }
}
