/*
 * Wraps one Movie with the height in dp at which ShouyePageMovieCell is to draw it.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.ui.cell.ShouyePageMovieCell;
import com.solravia.android.model.IView;

public class ShouyePageMovieCM extends BaseVM {
    public Movie movie;
    /**
     * ShouyePageSubjectCM fills this from DaixiongConfig.getMovieHeightDPBySubjectMovie rather
     * than from the constants below.
     */
    public int heightDP;

    public static final int HEIGHT_SMALL = 180;
    public static final int HEIGHT_MIDLE = 100;

    public ShouyePageMovieCM(Movie movie, int heightDP) {
        this.movie = movie;
        this.heightDP = heightDP;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return ShouyePageMovieCell.class; }
}
