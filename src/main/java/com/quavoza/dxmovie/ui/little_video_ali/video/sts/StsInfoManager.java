/*
 * Keeps one STS token for the whole process in an eagerly built singleton. The field is volatile,
 * so a token set on one thread is visible to readers on another.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.sts;

/**
 * 保存当前的 STS 凭证，供小视频列表播放使用。
 */
public class StsInfoManager {
    private static final StsInfoManager instance = new StsInfoManager();
    private volatile StsTokenInfo mStsTokenInfo;

    public static StsInfoManager getInstance() {
        return instance;
    }

    public void setmStsTokenInfo(StsTokenInfo stsTokenInfo) {
        mStsTokenInfo = stsTokenInfo;
    }

    /**
     * 还没有获取过凭证时为 null
     */
    public StsTokenInfo getStsToken() {
        return mStsTokenInfo;
    }
}
