/*
 * Models one selectable advice option, a numeric code with its question text, and binds it to
 * AdviceCell for display.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.ui.cell.AdviceCell;
import com.solravia.android.model.IView;

public class AdviceCM extends BaseCM {
    public int code;
    public String question;
    /**
     * Starts false; the constructor leaves it for callers to set.
     */
    public boolean pick;

    public AdviceCM(int code, String question) {
        this.code = code;
        this.question = question;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return AdviceCell.class;
    }
}
