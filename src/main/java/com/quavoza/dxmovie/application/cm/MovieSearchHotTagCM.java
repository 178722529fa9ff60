/*
 * Holds one search hot-tag string and names MovieSearchHotTagCell to draw it; apart from that view
 * class it matches MovieDetailsHotTagCM field for field.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.ui.cell.MovieSearchHotTagCell;
import com.solravia.android.model.IView;

public class MovieSearchHotTagCM extends BaseVM {
    public String hotTag;

    public MovieSearchHotTagCM(String hotTag) {
        this.hotTag = hotTag;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieSearchHotTagCell.class; }
}
