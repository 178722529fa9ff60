/*
 * Holds one ShareAdd entity and names ShareAutoScrollCell as its view, storing the reference
 * exactly as passed.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.ShareAdd;
import com.quavoza.dxmovie.ui.cell.ShareAutoScrollCell;
import com.solravia.android.model.IView;

/**
 * 分享界面的自动轮播图
 */
public class ShareAutoScrollCM extends BaseCM {
    public ShareAdd shareAdd;

    public ShareAutoScrollCM(ShareAdd shareAdd) {
        this.shareAdd = shareAdd;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return ShareAutoScrollCell.class;
    }
}
