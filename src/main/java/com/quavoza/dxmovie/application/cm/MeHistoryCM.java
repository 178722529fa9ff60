/*
 * Wraps a PlayHistory entry for display by MeHistoryCell, holding no logic beyond naming that view
 * class; PlayHistoryCM wraps the same entity with selection flags added.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.PlayHistory;
import com.quavoza.dxmovie.ui.cell.MeHistoryCell;
import com.solravia.android.model.IView;

public class MeHistoryCM extends BaseCM {
    public PlayHistory playHistory;

    public MeHistoryCM(PlayHistory playHistory) {
        this.playHistory = playHistory;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MeHistoryCell.class;
    }
}
