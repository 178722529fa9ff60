/*
 * Fills one movie search result row from a MovieSearchCM. bind casts the model, loads the cover
 * with a placeholder, and sets the tag, name, play count and score, hiding the tag and score views
 * when they have nothing to show.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieSearchCM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.StringUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_movie_search)
public class MovieSearchCell extends BaseCell {
    private MovieSearchCM cm;

    @ViewById(id = R.id.movieIV)
    private ImageView movieIV;
    @ViewById(id = R.id.movieTagTV)
    private TextView movieTagTV;
    @ViewById(id = R.id.movieNameTV)
    private TextView movieNameTV;
    @ViewById(id = R.id.movieTimeTV)
    private TextView movieTimeTV;
    @ViewById(id = R.id.movieScoreTV)
    private TextView movieScoreTV;

    public MovieSearchCell(Context context) {
        super(context);
        init(context, null);
    }

    public MovieSearchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel model) {
        cm = (MovieSearchCM) model;
        ImageUtils.loadImage(cm.movie.coverImage, R.drawable.placeholder_middle, movieIV);
        // The tag comes from DaixiongConfig's rule for this movie. An empty result hides the
        // label, but the text is still set, so a rebound cell never keeps an old tag.
        String tag = DaixiongConfig.getFirstTagForMovie(cm.movie);
        movieTagTV.setVisibility(StringUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        movieTagTV.setText(tag);
        movieNameTV.setText(cm.movie.name);
        // The play count goes into a fixed %d pattern; for example, playTimes 1200 gives 播放：1200次.
        movieTimeTV.setText(String.format("播放：%d次", cm.movie.playTimes));
        // A score of exactly 0.0 hides the view. Any other score, such as 8.5, is shown through
        // String.valueOf as "8.5".
        movieScoreTV.setVisibility(cm.movie.score.doubleValue() != 0.0 ? View.VISIBLE : View.GONE);
        movieScoreTV.setText(String.valueOf(cm.movie.score));
    }
}
