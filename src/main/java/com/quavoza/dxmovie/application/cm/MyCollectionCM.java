/*
 * Wraps one MovieCollection for MyCollectionCell with two selection flags, showPick and pick, laid
 * out like PlayHistoryCM.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.MovieCollection;
import com.quavoza.dxmovie.ui.cell.MyCollectionCell;
import com.solravia.android.model.IView;

public class MyCollectionCM extends BaseCM {
    public MovieCollection movieCollection;
    /**
     * Both flags start false: showPick by the Java default and pick by its initializer, so the two
     * behave the same on creation.
     */
    public boolean showPick;
    public boolean pick = false;

    public MyCollectionCM(MovieCollection movieCollection) {
        this.movieCollection = movieCollection;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MyCollectionCell.class; }
}
