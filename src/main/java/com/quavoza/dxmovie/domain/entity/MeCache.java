/*
 * Tracks which red dots on the me page are still shown, stored through CacheUtils. getInstace
 * loads the cached copy, or a new one with every dot on. After a flag is cleared, update() must be
 * called to store the change.
 */
package com.quavoza.dxmovie.domain.entity;

import com.solravia.android.utils.CacheUtils;

import java.io.Serializable;

/**
 * 我的页面红点，点过之后不再显示
 */
public class MeCache implements Serializable {
    private static final long serialVersionUID = 8301866105458613907L;
    public boolean showZhuanqianzhongxinSpot = true;   // 赚钱中心
    public boolean showZhuanqiangonglueSpot = true;    // 赚钱攻略
    public boolean showShourumingxiSpot = true;        // 收入明细

    public static MeCache getInstace() {
        return CacheUtils.isCached(MeCache.class) ? CacheUtils.getCache(MeCache.class) : new MeCache();
    }

    public void update() {
        CacheUtils.cache(this);
    }
}
