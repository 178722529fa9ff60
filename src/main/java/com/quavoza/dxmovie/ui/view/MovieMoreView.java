/*
 * Shows a paged, pull-to-refreshable movie list from the bound view model. init wires the adapter,
 * refresher and paging loader once; bind hands both the same taskInfo and page body and pushes
 * vm.movieCMList into the adapter. A successful refresh calls bind again with the current vm, so
 * bind must have run before the first refresh.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieMoreCM;
import com.quavoza.dxmovie.application.vm.MovieMoreVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.ListViewPageLoader;
import com.solravia.android.task.task_extension.transponder.SmartRefresher;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_movie_more)
public class MovieMoreView extends BaseView {
    @ViewById(id = R.id.smartSRL)
    private SmartRefreshLayout smartSRL;
    @ViewById(id = R.id.movieLV)
    private ListView movieLV;
    private SmartRefresher ptrRefresher;
    private ListViewPageLoader loader;
    private MovieMoreVM vm;
    private SingleAdapter<MovieMoreCM> movieAdapter = new SingleAdapter<MovieMoreCM>();

    public MovieMoreView(Context context) {
        super(context);
        init(context, null);
    }

    public MovieMoreView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    private void init(Context context, AttributeSet attr) {
        movieLV.setAdapter(movieAdapter);
        // Running bind again re-attaches the task bodies and re-reads vm.movieCMList, so the
        // adapter shows the refreshed list.
        ptrRefresher = TaskUtils.configLoadListPageRefresh(smartSRL, new SmartRefresher.OnRefreshSuccessListener() { @Override public void onRefreshSuccess(SmartRefresher ptrRefresher) {
            bind(vm);
        }});
        loader = TaskUtils.configLoadListPageLoader(movieLV);
    }

    @Override
    public void bind(IViewModel viewModel) {
        vm = (MovieMoreVM)viewModel;

        // Refresher and loader share vm.taskInfo, so a refresh and the page loads after it work
        // from the same page state.
        ptrRefresher.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());
        loader.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());

        // The adapter is already attached to movieLV in init, so notifyDataSetChanged is what
        // makes the new data show.
        movieAdapter.setData(vm.movieCMList);
        movieAdapter.notifyDataSetChanged();
    }
}
