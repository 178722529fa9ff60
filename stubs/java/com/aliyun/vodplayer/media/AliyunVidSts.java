// Stand-in for the Aliyun VOD player SDK (a renderer, not served here): a video id with STS credentials.
package com.aliyun.vodplayer.media;

/** A source named by its video id, played with temporary (STS) credentials. */
public class AliyunVidSts {
    private String vid;
    private String acId;
    private String akSceret;
    private String securityToken;
    private String title;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public void setAkSceret(String akSceret) {
        this.akSceret = akSceret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public String getAcId() {
        return acId;
    }

    public String getAkSceret() {
        return akSceret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getTitle() {
        return title;
    }
}
