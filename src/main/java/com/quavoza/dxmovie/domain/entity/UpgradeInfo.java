/*
 * Wraps the server's version info and decides whether the app needs updating.
 */
package com.quavoza.dxmovie.domain.entity;

import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.StringUtils;

/**
 * 版本更新信息
 */
public class UpgradeInfo {
    public EditionInfo editionInfo;

    /**
     * 服务器的版本号与当前版本不同时需要更新
     */
    public boolean needUpgrade() {
        // Any difference counts, not only a higher version: server 1.2.0 against an installed
        // 1.3.0 still gives true. A null or empty editionId gives false.
        return editionInfo != null && !StringUtils.isEmpty(editionInfo.editionId) && !editionInfo.editionId.equals(AppUtils.vername());
    }

    public boolean isForceUpgrade() {
        // Reports force only when editionInfo exists; it does not check needUpgrade.
        return editionInfo != null && editionInfo.forceUpgrade;
    }

    public static class EditionInfo {
        public String editionId;    // 版本号
        public String editionUrl;   // 下载地址
        public String remark;       // 更新说明
        public boolean forceUpgrade;
    }
}
