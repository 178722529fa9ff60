/*
 * Wraps one MovieDetails.MovieInfo.Subset for MovieDownloadCell along with an int status drawn
 * from three constants.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.ui.cell.MovieDownloadCell;
import com.solravia.android.model.IView;

public class MovieDownloadCM extends BaseCM {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOAD = 1;
    public static final int STATUS_PLAY = 2;

    public MovieDetails.MovieInfo.Subset subset;
    /**
     * Starts at STATUS_NONE (0); as a plain int it accepts any value, so only 0, 1 and 2 match a
     * named state.
     */
    public int status = STATUS_NONE;

    public MovieDownloadCM(MovieDetails.MovieInfo.Subset subset) {
        this.subset = subset;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieDownloadCell.class; }
}
