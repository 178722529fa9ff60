/*
 * Renders one movie tile from a ShouyePageMovieCM and opens a screen when the tile is tapped. bind
 * casts the incoming view model and keeps it in cm. It then fills the cover image and its height,
 * a tag badge, a label showing the score or the latest episode, the name and the recommendation
 * text. The click handler reads that same cm to pick a target, so bind must run before any tap.
 * The "ShortVideo" category opens VideoListActivity in single mode, and every other category,
 * including a null one, opens MovieDetailsActivity.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.ShouyePageMovieCM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.little_video_ali.video.VideoListActivity;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.StringUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.cell_shouye_page_movie)
public class ShouyePageMovieCell extends BaseView {
    @ViewById(id = R.id.movieIV)
    private ImageView movieIV;
    @ViewById(id = R.id.tagTV)
    private TextView tagTV;
    @ViewById(id = R.id.movieTV)
    private TextView movieTV;
    @ViewById(id = R.id.movieNameTV)
    private TextView movieNameTV;
    @ViewById(id = R.id.movieDescTV)
    private TextView movieDescTV;

    private ShouyePageMovieCM cm;

    public ShouyePageMovieCell(Context context) {
        super(context);
        init(context, null);
    }

    public ShouyePageMovieCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void bind(IViewModel vm) {
        // The cast throws ClassCastException if this cell is bound to any other view model type.
        // cm is kept so the click handler can read the movie later.
        this.cm = (ShouyePageMovieCM) vm;

        // 图片设置
        ImageUtils.loadImage(cm.movie.coverImage, cm.heightDP == ShouyePageMovieCM.HEIGHT_MIDLE ? R.drawable.placeholder_middle : R.drawable.placeholder_small, movieIV);
        // Only a heightDP equal to HEIGHT_MIDLE gets the middle placeholder; any other height gets
        // the small one. The height is stored in dp, so it goes through dp2px before it is written
        // into the existing layout params.
        movieIV.getLayoutParams().height = UiUtils.dp2px(cm.heightDP);

        // 标签设置
        String tag = DaixiongConfig.getFirstTagForMovie(cm.movie);
        // The badge shows only for the two tag strings listed here. Any other tag, or an empty or
        // null one, hides it.
        boolean showTag = !StringUtils.isEmpty(tag) && (tag.equals("热播") || tag.equals("火爆"));
        // Only the tag compared here gets the first color, and every other value falls back to the
        // second. Calling equals on the literal keeps a null tag from throwing.
        int color = Color.parseColor("火爆".equals(tag) ? "#ff3252" : "#ff6b82");
        // Visibility, background and text are all set on every bind, even when the badge is
        // hidden, so a reused cell never shows the previous movie's tag.
        tagTV.setVisibility(showTag ? View.VISIBLE : View.GONE);
        tagTV.setBackgroundColor(color);
        tagTV.setText(tag);

        // 评分设置
        movieTV.setVisibility((cm.movie.score != null && cm.movie.score.doubleValue() != 0.0) || cm.movie.latest != null ? View.VISIBLE : View.GONE);
        // A score of 0 counts as no score and falls through to latest. If the score is 0 and
        // latest is null, the view is hidden.
        if (cm.movie.score != null && cm.movie.score.doubleValue() != 0.0) {
            // Both branches format through DaixiongConfig helpers. When neither branch runs, the
            // old text stays but the view is already gone.
            movieTV.setText(DaixiongConfig.getScoreString(cm.movie.score));
        } else if (cm.movie.latest != null) {
            movieTV.setText(DaixiongConfig.getLatestString(cm.movie.latest));
        }

        // 名称设置
        movieNameTV.setText(cm.movie.name);

        // 描述设置
        movieDescTV.setText(cm.movie.recommendReason);
    }

    @ViewClick(ids = R.id.movieContainerLL)
    private void movieContainerLL(View v) {
        // Calling equals on the literal keeps a null movieCategory on the details branch instead
        // of throwing.
        if("ShortVideo".equals(cm.movie.movieCategory)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("single", true);
            // This bundle's key is spelled "movieId", while the details branch uses "movieID". The
            // two spellings are not interchangeable.
            bundle.putLong("movieId", cm.movie.movieId);
            ActivityUtils.startActivity(VideoListActivity.class,bundle);
        } else {
            ActivityUtils.startActivity(MovieDetailsActivity.class,"movieID",cm.movie.movieId);
        }
    }
}
