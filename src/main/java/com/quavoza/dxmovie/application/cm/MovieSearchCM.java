/*
 * Wraps one Movie as a search result row drawn by MovieSearchCell, with the entity reference as
 * its only state.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.ui.cell.MovieSearchCell;
import com.solravia.android.model.IView;

public class MovieSearchCM extends BaseCM {
    public Movie movie;

    public MovieSearchCM(Movie movie) {
        this.movie = movie;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieSearchCell.class; }
}
