/*
 * Wraps one PlayHistory entry for PlayHistoryCell with showPick and pick flags, both false on
 * creation; MeHistoryCM wraps the same entity without flags.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.PlayHistory;
import com.quavoza.dxmovie.ui.cell.PlayHistoryCell;
import com.solravia.android.model.IView;

public class PlayHistoryCM extends BaseCM {
    public PlayHistory playHistory;
    public boolean showPick;
    public boolean pick = false;

    public PlayHistoryCM(PlayHistory playHistory) {
        this.playHistory = playHistory;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return PlayHistoryCell.class; }
}
