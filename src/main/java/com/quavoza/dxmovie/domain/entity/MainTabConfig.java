/*
 * Holds the on/off switches for the main navigation tabs and keeps them in CacheUtils.
 * getMainTabConfig returns the cached copy when one exists, or else a new instance whose switches
 * are all false. cache() writes the current object back.
 */
package com.quavoza.dxmovie.domain.entity;

import com.solravia.android.utils.CacheUtils;

import java.io.Serializable;

/**
 * 主页导航开关，启动时获取并缓存
 */
public class MainTabConfig implements Serializable {
    private static final long serialVersionUID = -1786244153271504781L;
    public boolean showShare;       // 分享
    public boolean showSmallVideo;  // 小视频
    public boolean showTask;        // 任务

    /**
     * A new instance is not stored, so until cache() runs every call builds a fresh all-false
     * object.
     */
    public static MainTabConfig getMainTabConfig() {
        return CacheUtils.isCached(MainTabConfig.class) ? CacheUtils.getCache(MainTabConfig.class) : new MainTabConfig();
    }

    public void cache() {
        CacheUtils.cache(this);
    }

    public boolean isShowShare() {
        return showShare;
    }

    public boolean isShowSmallVideo() {
        return showSmallVideo;
    }

    public boolean isShowTask() {
        return showTask;
    }
}
