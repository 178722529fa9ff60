/*
 * Holds one hot-tag string for MovieDetailsHotTagCell; it matches MovieSearchHotTagCM except for
 * the view class it names.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.ui.cell.MovieDetailsHotTagCell;
import com.solravia.android.model.IView;

public class MovieDetailsHotTagCM extends BaseVM {
    public String hotTag;

    public MovieDetailsHotTagCM(String hotTag) {
        this.hotTag = hotTag;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieDetailsHotTagCell.class; }
}
