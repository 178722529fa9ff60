/*
 * Holds the web-page addresses for the user-center entries, each wrapped in a UrlConfig, and keeps
 * them in CacheUtils. getInstance returns the cached copy or a new one whose entries are all null;
 * cache() stores the current object.
 */
package com.quavoza.dxmovie.domain.entity;

import com.solravia.android.utils.CacheUtils;

import java.io.Serializable;

/**
 * 用户中心各个网页的地址配置，启动时获取并缓存
 */
public class TaskConfig implements Serializable {
    private static final long serialVersionUID = 4390675211318851404L;
    public UrlConfig taskCenter;        // 任务中心
    public UrlConfig withdrawHistory;   // 提现记录
    public UrlConfig moneyStrategies;   // 赚钱攻略
    public UrlConfig withdraw;          // 提现兑换
    public UrlConfig inviteFriend;      // 邀请好友
    public UrlConfig rankingUrl;        // 排行榜

    /**
     * Before anything is cached, every UrlConfig field of the returned object is null.
     */
    public static TaskConfig getInstance() {
        return CacheUtils.isCached(TaskConfig.class) ? CacheUtils.getCache(TaskConfig.class) : new TaskConfig();
    }

    public void cache() {
        CacheUtils.cache(this);
    }
}
