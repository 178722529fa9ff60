/*
 * Wraps one RedBagHistory record for RedDetailCell; construction only stores the reference, and
 * getViewClass is the model's only behaviour.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.RedBagHistory;
import com.quavoza.dxmovie.ui.cell.RedDetailCell;
import com.solravia.android.model.IView;

public class RedDetailCM extends BaseCM {
    public RedBagHistory redBagHistory;

    public RedDetailCM(RedBagHistory redBagHistory) {
        this.redBagHistory = redBagHistory;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return RedDetailCell.class; }
}
