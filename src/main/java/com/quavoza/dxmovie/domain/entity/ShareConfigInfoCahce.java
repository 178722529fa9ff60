/*
 * Stores the share copy for each share position as a single CacheUtils entry. getInstance returns
 * the cached copy or an empty one. update replaces the whole list and writes it back, so any entry
 * missing from the new list is gone afterwards.
 */
package com.quavoza.dxmovie.domain.entity;

import com.solravia.android.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享文案缓存
 */
public class ShareConfigInfoCahce implements Serializable {
    private static final long serialVersionUID = -5169403929735398706L;
    public List<ShareConfigInfo> shareConfigInfoList = new ArrayList<>();

    public static ShareConfigInfoCahce getInstance() {
        return CacheUtils.isCached(ShareConfigInfoCahce.class) ? CacheUtils.getCache(ShareConfigInfoCahce.class) : new ShareConfigInfoCahce();
    }

    public static void update(List<ShareConfigInfo> shareConfigInfoList) {
        ShareConfigInfoCahce cahce = getInstance();
        // This assigns the list rather than adding to it, so passing an empty list clears every
        // stored entry.
        cahce.shareConfigInfoList = shareConfigInfoList;
        CacheUtils.cache(cahce);
    }

    /**
     * One share entry. itemCode says where it is used, and the two attribute fields carry the
     * description and the link.
     */
    public static class ShareConfigInfo implements Serializable {
        private static final long serialVersionUID = 2915604207797745873L;
        public String itemCode;     // 分享位置
        public String itemName;     // 标题
        public String attribute1;   // 描述
        public String attribute2;   // 链接
    }
}
