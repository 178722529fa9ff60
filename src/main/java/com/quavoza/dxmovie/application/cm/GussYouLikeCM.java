/*
 * Wraps one Movie for GussYouLikeCell; it extends BaseVM directly rather than BaseCM, which makes
 * no difference since BaseCM adds no members.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.ui.cell.GussYouLikeCell;
import com.solravia.android.model.IView;

public class GussYouLikeCM extends BaseVM {
    public Movie movie;

    public GussYouLikeCM(Movie movie) {
        this.movie = movie;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return GussYouLikeCell.class;
    }
}
