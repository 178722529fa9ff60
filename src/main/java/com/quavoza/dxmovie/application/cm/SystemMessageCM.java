/*
 * Cell model that carries one SysMsg for SystemMessageCell; it only holds the message and names
 * the view class.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.SysMsg;
import com.quavoza.dxmovie.ui.cell.SystemMessageCell;
import com.solravia.android.model.IView;

public class SystemMessageCM extends BaseCM {

    public SysMsg msg;

    public SystemMessageCM(SysMsg msg) {
        this.msg = msg;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return SystemMessageCell.class;
    }
}
