/*
 * Shows one download in progress: its cover, the show name and season term, a progress bar, a
 * speed label, and an optional pick box. bind reads a VideoCachingCM, whose taskInfo supplies the
 * movie details and the subset. Tapping the pick box flips cm.pick, redraws the box and posts a
 * VideoCacheView.OnPickEvent, the same way the cached-download cell does.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.VideoCachingCM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.quavoza.dxmovie.ui.view.VideoCacheView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.cell_video_caching)
public class VideoCachingCell extends BaseCell {
    @ViewById(id = R.id.movieIV)
    private ImageView movieIV;
    @ViewById(id = R.id.movieTV)
    private TextView movieTV;
    @ViewById(id = R.id.moviePB)
    private ProgressBar moviePB;
    @ViewById(id = R.id.movieSpeedTV)
    private TextView movieSpeedTV;
    @ViewById(id = R.id.pickIV)
    private ImageView pickIV;

    private VideoCachingCM cm;

    public VideoCachingCell(Context context) {
        super(context);
        init(context, null);
    }

    public VideoCachingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void bind(IViewModel vm) {
        this.cm = (VideoCachingCM) vm;

        // 是否显示选择框
        pickIV.setVisibility(cm.showPick ? View.VISIBLE : View.GONE);
        // The pick image is set even while the box is hidden, and the next bind redraws it from
        // cm.pick.
        pickIV.setImageResource(cm.pick ? R.drawable.pick_true : R.drawable.pick_false);

        // 电影图片显示
        ImageUtils.loadImage(cm.taskInfo.movieDetails.movieInfo.coverImageHorizontal, R.drawable.placeholder_middle, movieIV);

        // 显示电影名、季名
        movieTV.setText(String.format("%s %s", cm.taskInfo.movieDetails.movieInfo.name, cm.taskInfo.subset.term));

        // 显示进度
        moviePB.setMax(100);
        // The bar's maximum is fixed at 100, so getProgress is treated as a percentage; for
        // example, 37 fills 37 percent of the bar. ProgressBar clamps values outside 0 to the
        // maximum.
        moviePB.setProgress(cm.getProgress());
        // The speed is formatted by convertFileUnitString, and "/s" is appended so the label reads
        // as size per second.
        movieSpeedTV.setText(String.format("%s/s", DaixiongConfig.convertFileUnitString(cm.speed)));
    }

    @ViewClick(ids = R.id.pickIV)
    private void pickIV(View v) {
        cm.pick = !cm.pick;
        // The image is redrawn here right away because the tap changes only cm.pick and does not
        // rebind the cell.
        pickIV.setImageResource(cm.pick ? R.drawable.pick_true : R.drawable.pick_false);
        // The event carries no data, so it only signals that some selection changed.
        BusUtils.post(getContext(), new VideoCacheView.OnPickEvent());
    }
}
