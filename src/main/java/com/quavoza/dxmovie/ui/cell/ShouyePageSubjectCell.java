/*
 * Renders a themed group of movies: a title, an optional featured movie shown large, and a grid of
 * smaller movie cells fed through a SingleAdapter. bind stores the ShouyePageSubjectCM and shows
 * or hides the featured block, filling it through updateMovieBig. It then sets the grid's column
 * count from the subject and hands cm.movieCMList to the adapter. Tapping the featured block opens
 * its details, and the two "more" controls open the full list for the subject. Refresh runs
 * cm.changeDataOnExe and then redraws the grid from the same adapter.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.ShouyePageMovieCM;
import com.quavoza.dxmovie.application.cm.ShouyePageSubjectCM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.activity.MovieMoreActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.GridViewLayout;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.cell_shouye_page_subject)
public class ShouyePageSubjectCell extends BaseView {
    @ViewById(id = R.id.titleTV)
    private TextView titleTV;
    @ViewById(id = R.id.movieGVL)
    private GridViewLayout movieGVL;
    @ViewById(id = R.id.movieBigLL)
    private LinearLayout movieBigLL;
    @ViewById(id = R.id.movieBigIV)
    private ImageView movieBigIV;
    @ViewById(id = R.id.movieBigTV)
    private TextView movieBigTV;
    @ViewById(id = R.id.movieBigNameTV)
    private TextView movieBigNameTV;
    @ViewById(id = R.id.movieBigDescTV)
    private TextView movieBigDescTV;
    @ViewById(id = R.id.moreLL)
    private LinearLayout moreLL;
    @ViewById(id = R.id.seeMoreLL)
    private LinearLayout seeMoreLL;
    @ViewById(id = R.id.refreshLL)
    private LinearLayout refreshLL;

    private ShouyePageSubjectCM cm;
    /**
     * The adapter is created by the field initializer, which runs after the super constructor and
     * before init. That order is what lets init attach it to the grid.
     */
    private SingleAdapter<ShouyePageMovieCM> movieAdapter = new SingleAdapter<ShouyePageMovieCM>();

    public ShouyePageSubjectCell(Context context) {
        super(context);
        init(context, null);
    }

    public ShouyePageSubjectCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The adapter is attached once here, so each later bind only swaps its data and notifies it
     * instead of setting a new adapter.
     */
    private void init(Context context, AttributeSet attrs) {
        // 设置表格适配器
        movieGVL.setAdapter(movieAdapter);
    }

    @Override
    public void bind(IViewModel vm) {
        this.cm = (ShouyePageSubjectCM) vm;

        // 标题设置
        titleTV.setText(cm.subjectMovie.description);

        // 大电影设置
        movieBigLL.setVisibility(cm.movieBig == null ? View.GONE : View.VISIBLE);
        // Visibility is set before updateMovieBig, which fills nothing when movieBig is null. A
        // reused cell therefore hides the block, while the old image and texts remain inside the
        // hidden views.
        updateMovieBig();

        // 设置表格列
        movieGVL.setColumnCount(DaixiongConfig.getGroupSizeBySubjectMovie(cm.subjectMovie));

        // 设置表格数据
        movieAdapter.setData(cm.movieCMList);
        // setData alone does not redraw the grid; the notify call makes it rebuild for the new
        // list. The column count is already set at this point.
        movieAdapter.notifyDataSetChanged();
    }

    /** 更新大电影控件 */
    private void updateMovieBig() {
        // This guard matches the GONE branch in bind. The label follows the same rule as the
        // single movie tile: a null or zero score falls back to latest, and with neither present
        // the label is hidden.
        if (cm.movieBig != null) {
            // 图片设置
            ImageUtils.loadImage(cm.movieBig.coverImage, R.drawable.placeholder_movie_big, movieBigIV);

            // 评分设置
            movieBigTV.setVisibility((cm.movieBig.score == null || cm.movieBig.score.doubleValue() == 0.0) && cm.movieBig.latest == null ? View.GONE : View.VISIBLE);
            // For example, a score of 0.0 with latest set shows the latest string, while a score
            // of 8.5 shows the score string whether or not latest is set.
            if (cm.movieBig.score != null && cm.movieBig.score.doubleValue() != 0.0) {
                movieBigTV.setText(DaixiongConfig.getScoreString(cm.movieBig.score));
            } else if (cm.movieBig.latest != null) {
                movieBigTV.setText(DaixiongConfig.getLatestString(cm.movieBig.latest));
            }

            // 名称设置
            movieBigNameTV.setText(cm.movieBig.name);

            // 描述设置
            movieBigDescTV.setText(cm.movieBig.recommendReason);
        }
    }

    @ViewClick(ids = R.id.movieBigLL)
    private void movieBigLL(View v) {
        // The block can be tapped only while it is visible, and bind makes it visible only when
        // movieBig is non-null.
        ActivityUtils.startActivity(MovieDetailsActivity.class,"movieID",cm.movieBig.movieId);
    }

    @ViewClick(ids = {R.id.moreLL, R.id.seeMoreLL})
    private void seeMore(View v) {
        // Both ids route to this handler, and it passes the whole subjectMovie object as the extra
        // rather than just an id.
        ActivityUtils.startActivity(MovieMoreActivity.class,"subjectMovie",cm.subjectMovie);
    }

    @ViewClick(ids = R.id.refreshLL)
    private void refreshLL(View v) {
        // On success only notifyDataSetChanged runs, with no new setData. The refreshed movies
        // appear only if changeDataOnExe updates the same list the adapter already holds.
        TaskUtils.loadData(getContext(), cm.changeDataOnExe(), new DialogProcesser(getContext()) {
            @Override
            public void onSuccess(Object tipData) {
                movieAdapter.notifyDataSetChanged();
            }
        });
    }
}
