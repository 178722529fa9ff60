/*
 * Shows one finished download: its cover, the show name and season term, the number of cached
 * files, the total size, and an optional pick box for multi-select. bind reads everything from a
 * VideoCachedCM. Tapping the pick box flips cm.pick, redraws the box and posts a
 * VideoCacheView.OnPickEvent through BusUtils.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.VideoCachedCM;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.quavoza.dxmovie.ui.view.VideoCacheView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.cell_video_cached)
public class VideoCachedCell extends BaseCell {
    @ViewById(id = R.id.movieIV)
    private ImageView movieIV;
    @ViewById(id = R.id.movieTV)
    private TextView movieTV;
    @ViewById(id = R.id.movieCountTV)
    private TextView movieCountTV;
    @ViewById(id = R.id.movieSizeTV)
    private TextView movieSizeTV;
    @ViewById(id = R.id.timeTV)
    private TextView timeTV;
    @ViewById(id = R.id.pickIV)
    private ImageView pickIV;

    private VideoCachedCM cm;

    public VideoCachedCell(Context context) {
        super(context);
        init(context, null);
    }

    public VideoCachedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void bind(IViewModel vm) {
        // The count and the size both come from static VideoCache helpers given the whole
        // movieDetails, and the size is formatted by convertFileUnitString. The name line joins
        // name and term with one space, so a null term shows as the text null.
        this.cm = (VideoCachedCM) vm;

        // 是否显示选择框
        pickIV.setVisibility(cm.showPick ? View.VISIBLE : View.GONE);
        // The pick image is set even while the box is hidden, so it shows the right state as soon
        // as showPick turns on and the cell is bound again.
        pickIV.setImageResource(cm.pick ? R.drawable.pick_true : R.drawable.pick_false);

        // 电影图片显示
        ImageUtils.loadImage(cm.movieDetails.movieInfo.coverImageHorizontal, R.drawable.placeholder_middle, movieIV);

        // 显示时间
        timeTV.setText(cm.time);

        // 显示电影名、季名
        movieTV.setText(String.format("%s %s", cm.movieDetails.movieInfo.name, cm.subset.term));

        // 显示电影数量
        movieCountTV.setText(String.format("%d个视频", VideoCache.getCacheMovieCount(cm.movieDetails)));

        // 显示电影大小
        movieSizeTV.setText(DaixiongConfig.convertFileUnitString(VideoCache.getCacheMovieSize(cm.movieDetails)));
    }

    @ViewClick(ids = R.id.pickIV)
    private void pickIV(View v) {
        // The selection lives in the model, not in the view, so a reused cell redraws it correctly
        // on the next bind.
        cm.pick = !cm.pick;
        pickIV.setImageResource(cm.pick ? R.drawable.pick_true : R.drawable.pick_false);
        // The event is built with no arguments, so it only signals that some pick changed, not
        // which entry changed.
        BusUtils.post(getContext(), new VideoCacheView.OnPickEvent());
    }
}
