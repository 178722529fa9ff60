/*
 * Wraps one MovieDetails.MovieInfo.Subset for MovieDetailsPickCell together with a picked flag
 * that starts false and is left to callers to set.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.ui.cell.MovieDetailsPickCell;
import com.solravia.android.model.IView;

public class MovieDetailsPickCM extends BaseCM {
    public MovieDetails.MovieInfo.Subset subset;
    public boolean picked;

    public MovieDetailsPickCM(MovieDetails.MovieInfo.Subset subset) {
        this.subset = subset;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieDetailsPickCell.class; }
}
