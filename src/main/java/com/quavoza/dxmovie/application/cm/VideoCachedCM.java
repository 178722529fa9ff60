/*
 * Cell model for one downloaded episode subset shown by VideoCachedCell. It also carries a pick
 * flag and a flag for whether picking is shown.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.ui.cell.VideoCachedCell;
import com.solravia.android.model.IView;

 @SuppressWarnings("unused")
public class VideoCachedCM extends BaseCM {
    public MovieDetails movieDetails;
    public MovieDetails.MovieInfo.Subset subset;
    public String time;
    public boolean pick = false, showPick;

    public VideoCachedCM(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset) {
        this.movieDetails = movieDetails;
        this.subset = subset;
        // The duration text is computed once here from the movie and subset, so later changes to
        // either are not reflected in time.
        time = VideoCache.getDownloadSubsetDurationString(movieDetails, subset);
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return VideoCachedCell.class;
    }
}
