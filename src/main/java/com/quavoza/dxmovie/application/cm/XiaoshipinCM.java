/*
 * Cell model that wraps one Xiaoshipin item for XiaoshipinCell; it only stores the item and
 * reports the view class.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.Xiaoshipin;
import com.quavoza.dxmovie.ui.cell.XiaoshipinCell;
import com.solravia.android.model.IView;

public class XiaoshipinCM extends BaseCM {
    public Xiaoshipin xiaoshipin;

    public XiaoshipinCM(Xiaoshipin xiaoshipin) {
        this.xiaoshipin = xiaoshipin;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return XiaoshipinCell.class;
    }
}
