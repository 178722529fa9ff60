/*
 * Wraps a CommentMsg entity so it can be drawn by CommentMsgCell; the entity reference is kept as
 * passed, so later changes to it show here.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.CommentMsg;
import com.quavoza.dxmovie.ui.cell.CommentMsgCell;
import com.solravia.android.model.IView;

public class CommentMsgCM extends BaseCM {
    public CommentMsg msg;

    public CommentMsgCM(CommentMsg msg) {
        this.msg = msg;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return CommentMsgCell.class;
    }
}
