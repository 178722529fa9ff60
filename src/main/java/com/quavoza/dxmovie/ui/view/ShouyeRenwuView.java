/*
 * Renders a task page made of a seven-day sign-in strip and a list of pick items, both driven by a
 * ShouyeRenwuVM. bind stores the model, colours the strip from the logged-in user's continuousSign
 * count and points the list adapter at vm.pickCMList. An OnUserUpdateEvent re-runs bind with the
 * stored model, so the strip follows the current user. reloadTaskList reads vm, so bind must run
 * before it. The exchange-centre and invite buttons open their activities only after the login
 * check passes.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.ShouyeTaskPickCM;
import com.quavoza.dxmovie.application.vm.ShouyeRenwuVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.activity.ExchangeCenterActivity;
import com.quavoza.dxmovie.ui.activity.MyInviteActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.TaskExecutor;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_shouye_renwu)
public class ShouyeRenwuView extends BaseView {
    private ShouyeRenwuVM vm;
    private String signDay;
    @ViewById(id = R.id.day1VW)
    private View            day1VW;
    @ViewById(id = R.id.day2lVW)
    private View            day2lVW;
    @ViewById(id = R.id.day2rVW)
    private View            day2rVW;
    @ViewById(id = R.id.day3lVW)
    private View            day3lVW;
    @ViewById(id = R.id.day3rVW)
    private View            day3rVW;
    @ViewById(id = R.id.day4lVW)
    private View            day4lVW;
    @ViewById(id = R.id.day4rVW)
    private View            day4rVW;
    @ViewById(id = R.id.day5lVW)
    private View            day5lVW;
    @ViewById(id = R.id.day5rVW)
    private View            day5rVW;
    @ViewById(id = R.id.day6lVW)
    private View            day6lVW;
    @ViewById(id = R.id.day6rVW)
    private View            day6rVW;
    @ViewById(id = R.id.day7VW)
    private View            day7VW;

    @ViewById(id = R.id.day1IMV)
    private ImageView       day1IMV;
    @ViewById(id = R.id.day2IMV)
    private ImageView       day2IMV;
    @ViewById(id = R.id.day3IMV)
    private ImageView       day3IMV;
    @ViewById(id = R.id.day4IMV)
    private ImageView       day4IMV;
    @ViewById(id = R.id.day5IMV)
    private ImageView       day5IMV;
    @ViewById(id = R.id.day6IMV)
    private ImageView       day6IMV;
    @ViewById(id = R.id.day7IMV)
    private ImageView       day7IMV;

    @ViewById(id = R.id.topLL)
    private LinearLayout    topLL;
    @ViewById(id = R.id.exchangeCenterLL)
    private LinearLayout    exchangeCenterLL;
    @ViewById(id = R.id.mInviteLL)
    private LinearLayout    mInviteLL;
    @ViewById(id = R.id.day1LL)
    private LinearLayout    day1LL;
    @ViewById(id = R.id.day2LL)
    private LinearLayout    day2LL;
    @ViewById(id = R.id.day3LL)
    private LinearLayout    day3LL;
    @ViewById(id = R.id.day4LL)
    private LinearLayout    day4LL;
    @ViewById(id = R.id.day5LL)
    private LinearLayout    day5LL;
    @ViewById(id = R.id.day6LL)
    private LinearLayout    day6LL;
    @ViewById(id = R.id.day7LL)
    private LinearLayout    day7LL;
    @ViewById(id = R.id.taskLVL)
    private ListViewLayout                  taskLVL;
    /**
     * Created once per view and passed to every reloadTaskList call, so all reloads run through
     * this same executor.
     */
    private ITaskExecutor                  reloadTaskExecutor = TaskExecutor.newSingleTaskExecutor();
    private SingleAdapter<ShouyeTaskPickCM> pickAdapter        = new SingleAdapter<>();

    public ShouyeRenwuView(Context context) {
        super(context);
        init(context, null);
    }

    public ShouyeRenwuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Called from both constructors right after super(), so topLL and taskLVL must already be
     * filled when it runs; pickAdapter is ready because field initializers run before the rest of
     * the constructor body.
     */
    private void init(Context context, AttributeSet attrs) {
        StatusBarUtils.offsetForStatusBar(this.getContext(), topLL);
        taskLVL.setAdapter(pickAdapter);
    }

    @Override public void bind(IViewModel model) {
        this.vm = (ShouyeRenwuVM) model;
        // Passing continuousSign minus one makes it the last lit zero-based index. With 3 it gives
        // 2, which lights days 1 to 3. A logged-out user, or a count of 0, gives -1 and leaves all
        // seven grey.
        updateDayViewsUI(User.isLogin() ? User.getCurrentUser().continuousSign - 1 : -1);
        pickAdapter.setData(vm.pickCMList);
        pickAdapter.notifyDataSetChanged();
    }

    /**
     * Colours every day slot red up to and including index signDay and grey after it, so a value
     * of 6 or more lights all seven.
     */
    private void updateDayViewsUI(int signDay) {
        // One entry per day, each holding the connector before the day's icon, the icon and the
        // connector after it. Day 1 has nothing on its left and day 7 nothing on its right, hence
        // the null checks below.
        DayView[] dayViews = new DayView[] {
        new DayView(null, day1IMV, day1VW),
        new DayView(day2lVW, day2IMV, day2rVW),
        new DayView(day3lVW, day3IMV, day3rVW),
        new DayView(day4lVW, day4IMV, day4rVW),
        new DayView(day5lVW, day5IMV, day5rVW),
        new DayView(day6lVW, day6IMV, day6rVW),
        new DayView(day7VW, day7IMV, null)
        };
        for(int i=0; i<dayViews.length; i++) {
            // left
            if (dayViews[i].left != null) {
                // The same i<=signDay test picks the colour for the connectors and the icon, so a
                // slot's parts always change together.
                dayViews[i].left.setBackgroundResource(i<=signDay ? R.color.color_red_FE4562 : R.color.color_grey_D8D8D8);
            }
            // middle
            dayViews[i].middle.setImageResource(i<=signDay ? R.drawable.renwu_qiandao : R.drawable.shape_grey_circle);
            // right
            if (dayViews[i].right != null) {
                dayViews[i].right.setBackgroundResource(i<=signDay ? R.color.color_red_FE4562 : R.color.color_grey_D8D8D8);
                dayViews[i].right.setBackgroundResource(i<=signDay ? R.color.color_red_FE4562 : R.color.color_grey_D8D8D8);
            }
        }
    }

    /**
     * Re-binds with the stored model so the strip reflects the updated user; it reads vm, so it
     * only works once bind has run.
     */
    @Subscribe
    public void OnUserUpdateEvent(OnUserUpdateEvent event) {
        bind(vm);
    }

    /**
     * Holds the three views for one day slot; left or right is null at the ends of the strip.
     */
    private static class DayView {
        public View left;
        public ImageView middle;
        public View right;
        public DayView(View left, ImageView middle, View right) {
            this.left = left;
            this.middle = middle;
            this.right = right;
        }
    }

    /**
     * Runs the model's load task on reloadTaskExecutor with a silent processor and, on success,
     * only notifies the adapter. The adapter already points at vm.pickCMList from bind, so a
     * notify is enough to redraw that list.
     */
    public void reloadTaskList() {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new SilentProcesser() {
            @Override public void onSuccess(Object tipData) {
                pickAdapter.notifyDataSetChanged();
            }
        }, reloadTaskExecutor);
    }

    @ViewClick(ids = {R.id.exchangeCenterLL, R.id.mInviteLL})
    private void clickIntent(View view) {
        // Navigation happens only when gotoLoginIfNeed returns true; otherwise neither activity
        // starts.
        if (DaixiongConfig.gotoLoginIfNeed()) {
            switch (view.getId()) {
                case R.id.exchangeCenterLL: ActivityUtils.startActivity(ExchangeCenterActivity.class); break;
                case R.id.mInviteLL: ActivityUtils.startActivity(MyInviteActivity.class); break;
            }
        }
    }

}
