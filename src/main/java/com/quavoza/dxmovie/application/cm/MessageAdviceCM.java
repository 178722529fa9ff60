/*
 * Pairs a MessageAdvice entity with MessageAdviceCell for display; the constructor stores the
 * reference unchecked, so a null entity is accepted here and surfaces only where it is read.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.MessageAdvice;
import com.quavoza.dxmovie.ui.cell.MessageAdviceCell;
import com.solravia.android.model.IView;

public class MessageAdviceCM extends BaseCM {
    public MessageAdvice messageAdvice;

    public MessageAdviceCM(MessageAdvice messageAdvice) {
        this.messageAdvice = messageAdvice;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MessageAdviceCell.class;
    }
}
