/*
 * Shows paged play history in a ListView, with an edit mode for picking and deleting entries. A
 * ListViewPageLoader set up in init loads pages; after each page the view model rebuilds cmList
 * and OnHisoryChangeEvent refreshes the bottom bar. Tapping a row outside edit mode opens either
 * the short-video list or the movie details screen, depending on the movie type. Pick-all, delete
 * and edit toggles change the view model, redraw the adapter and post events whose subscribers
 * recompute the bar.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.PlayHistoryCM;
import com.quavoza.dxmovie.application.vm.PlayHistoryVM;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.little_video_ali.video.VideoListActivity;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.task.task_extension.transponder.ListViewPageLoader;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_play_history)
public class PlayHistoryView extends BaseView {
    private PlayHistoryVM vm;
    /**
     * Receives cmList in bind; every later change relies on notifyDataSetChanged to redraw the
     * rows.
     */
    private SingleAdapter<PlayHistoryCM> adapter = new SingleAdapter<>();
    /**
     * Configured once in init, but it only gets its task body in bind.
     */
    private ListViewPageLoader loader;
    @ViewById(id = R.id.playHistoryLV) private ListView playHistoryLV;
    @ViewById(id = R.id.editLL) private LinearLayout editLL;
    @ViewById(id = R.id.deleteTV) private TextView deleteTV;
    @ViewById(id = R.id.pickAllTV) private TextView pickAllTV;
    @ViewById(id = R.id.noDataLL) private LinearLayout noDataLL;

    public PlayHistoryView(Context context) {
        super(context);
        init(context, null);
    }

    public PlayHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        playHistoryLV.setAdapter(adapter);
        // The ListView shows noDataLL itself whenever the adapter has no rows.
        playHistoryLV.setEmptyView(noDataLL);
        playHistoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A visible edit bar stands for edit mode, so row taps open nothing while the user
                // is picking.
                if (editLL.getVisibility() == View.GONE) {
                    // The constant comes first, so a null movieType falls through to the movie
                    // details branch instead of throwing.
                    if ("ShortVideo".equals(vm.cmList.get(position).playHistory.movieType)) {
                        Bundle bundle = new Bundle();
                        // Extras for VideoListActivity: the single flag and the movieId of the
                        // tapped entry.
                        bundle.putBoolean("single",true);
                        bundle.putLong("movieId",vm.cmList.get(position).playHistory.movieId);
                        ActivityUtils.startActivity(VideoListActivity.class,bundle);


                    }else {
                        ActivityUtils.startActivity(MovieDetailsActivity.class, "movieID", vm.cmList.get(position).playHistory.movieId);

                    }
                    ActivityUtils.closeTopActivity();
                }
            }
        });
        loader = TaskUtils.configLoadListPageLoader(playHistoryLV, new ListViewPageLoader.OnLoadSuccessListener() {
            @Override
            public void onLoadSuccess(ListViewPageLoader loader) {
                // A null vm means bind has not run yet, so a load finishing then is ignored.
                if (vm != null) {
                    vm.updateCMList();
                    BusUtils.post(getContext(), new OnHisoryChangeEvent());
                }
            }
        });
    }

    @Override
    public void bind(IViewModel vm) {
        this.vm = (PlayHistoryVM) vm;
        // Gives the loader the view model's task info and per-page body; updateCMList then fills
        // cmList before the adapter receives it.
        loader.updateExecuteBody(this.vm.taskInfo, this.vm.loadDataPerPageOnExe());
        this.vm.updateCMList();
        adapter.setData(this.vm.cmList);
        adapter.notifyDataSetChanged();
        // Called last, so the bar reflects the freshly built list.
        updateBottomUI();
    }

    public static class OnPickEvent {
    }

    public static class OnHisoryChangeEvent {
    }

    @Subscribe
    public void OnPickEvent(OnPickEvent event) {
        updateBottomUI();
    }

    @Subscribe
    public void OnHisoryChangeEvent(OnHisoryChangeEvent event) {
        updateBottomUI();
    }

    /**
     * Uses the same bar rules as the collection view, but over the whole history rather than per
     * tab. With a pick count of 2, delete is enabled, uses the first colour and shows the count.
     * With 0, it is disabled, grey and shows the plain label.
     */
    private void updateBottomUI() {
        editLL.setVisibility(vm.isShowBottomEditor() ? VISIBLE : GONE);

        boolean isAllPick = vm.isAllPick();
        pickAllTV.setText(isAllPick ? "取消全选" : "全选");

        int pickCount = vm.getPickCount();
        deleteTV.setTextColor(pickCount > 0 ? Color.parseColor("#FE4562") : Color.parseColor("#999999"));
        deleteTV.setEnabled(pickCount > 0);

        if (pickCount > 0) {
            deleteTV.setText(String.format("删除(%d)", pickCount));
        } else {
            deleteTV.setText("删除");
        }
    }

    @ViewClick(ids = {R.id.deleteTV, R.id.pickAllTV})
    private void clickEdit(View view) {
        switch (view.getId()) {
            case R.id.pickAllTV: {
                // pickAll only changes state in the view model, so notifyDataSetChanged is needed
                // for the rows to redraw.
                vm.pickAll();
                adapter.notifyDataSetChanged();
                BusUtils.post(getContext(), new OnPickEvent());
                break;
            }
            case R.id.deleteTV: {
                // On success the adapter redraws and OnHisoryChangeEvent refreshes the bar; this
                // post has no context argument, unlike the other posts in this view.
                TaskUtils.loadData(getContext(), vm.deletePickedOnEx(), new DialogProcesser(getContext()) {
                    @Override
                    protected void onSuccess(Object tipData) {
                        adapter.notifyDataSetChanged();
                        BusUtils.post(new OnHisoryChangeEvent());
                    }
                });
                break;
            }
        }
    }

    /**
     * Flips vm.edit, rebuilds cmList, redraws the rows, then posts OnPickEvent so editLL shows or
     * hides.
     */
    public void switchBottomStatusUI() {
        vm.edit = !vm.edit;
        vm.updateCMList();
        adapter.notifyDataSetChanged();
        BusUtils.post(getContext(), new OnPickEvent());
    }
}
