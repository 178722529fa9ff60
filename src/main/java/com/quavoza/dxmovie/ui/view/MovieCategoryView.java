/*
 * Shows a movie list filtered by four category strips (area, content, time, sort), each a
 * horizontal row with its own adapter over a list held in the view model. Tapping a strip item
 * stores the pick in the view model, redraws that strip, rewrites the floating summary text and
 * reloads the movie list from its start page. bind must run before any tap, refresh or reload,
 * since the click handlers, updateFloatTV and reloadMovieList all read vm. Pull-to-refresh, paging
 * and category reloads all work from the one vm.taskInfo, so resetting it for a reload also resets
 * where paging continues.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieCategoryCM;
import com.quavoza.dxmovie.application.cm.MovieMoreCM;
import com.quavoza.dxmovie.application.vm.MovieCategoryVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.ListView;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.extra.linkage.ScrollShowLinkage;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.task.task_extension.transponder.ListViewPageLoader;
import com.solravia.android.task.task_extension.transponder.SmartRefresher;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_movie_category)
public class MovieCategoryView extends BaseView {
    /**
     * init uses these injected views right after super(...) returns, so they must already be
     * assigned by then; giving any of them an initializer would run after super() and replace that
     * value.
     */
    @ViewById(id = R.id.headerLL)
    private LinearLayout headerLL;
    @ViewById(id = R.id.areaHSV)
    private HorizontalScrollView areaHSV;
    @ViewById(id = R.id.areaLVL)
    private ListViewLayout areaLVL;
    @ViewById(id = R.id.contentHSV)
    private HorizontalScrollView contentHSV;
    @ViewById(id = R.id.contentLVL)
    private ListViewLayout contentLVL;
    @ViewById(id = R.id.sortHSV)
    private HorizontalScrollView sortHSV;
    @ViewById(id = R.id.sortLVL)
    private ListViewLayout sortLVL;
    @ViewById(id = R.id.timeHSV)
    private HorizontalScrollView timeHSV;
    @ViewById(id = R.id.timeLVL)
    private ListViewLayout timeLVL;
    @ViewById(id = R.id.movieLV)
    private ListView movieLV;
    @ViewById(id = R.id.floatTV)
    private TextView floatTV;
    @ViewById(id = R.id.smartSRL)
    private SmartRefreshLayout smartSRL;
    @ViewById(id = R.id.contentLL)
    private LinearLayout contentLL;
    private SmartRefresher ptrRefresher;
    private ListViewPageLoader loader;
    /**
     * Null until bind; every click handler, updateFloatTV and reloadMovieList dereference it.
     */
    private MovieCategoryVM vm;
    /**
     * Java runs these initializers after super() and before the constructor body calls init, so
     * the adapters already exist when init attaches them.
     */
    private SingleAdapter<MovieCategoryCM> areaAdapter = new SingleAdapter<MovieCategoryCM>();
    private SingleAdapter<MovieCategoryCM> contentAdapter = new SingleAdapter<MovieCategoryCM>();
    private SingleAdapter<MovieCategoryCM> timeAdapter = new SingleAdapter<MovieCategoryCM>();
    private SingleAdapter<MovieCategoryCM> sortAdapter = new SingleAdapter<MovieCategoryCM>();
    private SingleAdapter<MovieMoreCM> adapter = new SingleAdapter<MovieMoreCM>();

    public MovieCategoryView(Context context) {
        super(context);
        init(context, null);
    }

    public MovieCategoryView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    private void init(Context context, AttributeSet attr) {
        // The linkage object is not kept in a field, so nothing in this class can detach or change
        // it later.
        new ScrollShowLinkage(movieLV, floatTV, headerLL, floatTV).setShowStrategy(new ScrollShowLinkage.BottomBottomStrategy());

        areaLVL.setAdapter(areaAdapter); contentLVL.setAdapter(contentAdapter); timeLVL.setAdapter(timeAdapter); sortLVL.setAdapter(sortAdapter);
        areaLVL.setOnItemClickListener(new ListViewLayout.OnItemClickListener() { @Override public void onItemClick(ListViewLayout parent, View view, int position, Object model, long id) {
            // Order matters: the pick is stored first so the adapter redraw and the summary read
            // the new selection, and reloadMovieList then fetches with it.
            vm.selectAreaCategory(position); areaAdapter.notifyDataSetChanged(); updateFloatTV(); reloadMovieList();
        }});
        contentLVL.setOnItemClickListener(new ListViewLayout.OnItemClickListener() { @Override public void onItemClick(ListViewLayout parent, View view, int position, Object model, long id) {
            vm.selectContentCategory(position); contentAdapter.notifyDataSetChanged(); updateFloatTV(); reloadMovieList();
        }});
        timeLVL.setOnItemClickListener(new ListViewLayout.OnItemClickListener() { @Override public void onItemClick(ListViewLayout parent, View view, int position, Object model, long id) {
            vm.selectTimeCategory(position); timeAdapter.notifyDataSetChanged(); updateFloatTV(); reloadMovieList();
        }});
        sortLVL.setOnItemClickListener(new ListViewLayout.OnItemClickListener() { @Override public void onItemClick(ListViewLayout parent, View view, int position, Object model, long id) {
            vm.selectSortCategory(position); sortAdapter.notifyDataSetChanged(); updateFloatTV(); reloadMovieList();
        }});

        UiUtils.addViewToListViewHeader(headerLL, movieLV);
        movieLV.setAdapter(adapter);
        // After a successful pull-to-refresh the adapter is set on movieLV again, the same step
        // reloadMovieList takes after a category change.
        ptrRefresher = TaskUtils.configLoadListPageRefresh(smartSRL, new SmartRefresher.OnRefreshSuccessListener() { @Override public void onRefreshSuccess(SmartRefresher ptrRefresher) {
            movieLV.setAdapter(adapter);
        }});
        loader = TaskUtils.configLoadListPageLoader(movieLV);
    }

    @Override
    public void bind(IViewModel viewModel) {
        vm = (MovieCategoryVM)viewModel;

        // Each strip is hidden when its list is empty; for example an empty sortCMList sets
        // sortHSV to GONE, while a list of three keeps it VISIBLE.
        areaHSV.setVisibility(vm.areaCMList.size() == 0 ? GONE : VISIBLE);
        contentHSV.setVisibility(vm.contentCMList.size() == 0 ? GONE : VISIBLE);
        timeHSV.setVisibility(vm.timeCMList.size() == 0 ? GONE : VISIBLE);
        sortHSV.setVisibility(vm.sortCMList.size() == 0 ? GONE : VISIBLE);

        areaAdapter.setData(vm.areaCMList); areaAdapter.notifyDataSetChanged();
        contentAdapter.setData(vm.contentCMList); contentAdapter.notifyDataSetChanged();
        timeAdapter.setData(vm.timeCMList); timeAdapter.notifyDataSetChanged();
        sortAdapter.setData(vm.sortCMList); sortAdapter.notifyDataSetChanged();
        updateFloatTV();

        // The refresher and the paging loader get the same taskInfo and page body, so both work on
        // one shared page state.
        ptrRefresher.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());
        loader.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());
        adapter.setData(vm.movieCMList); adapter.notifyDataSetChanged();
    }

    private void updateFloatTV() {
        // Joins the four picked names with bullet separators; with picks named A, B, C and D the
        // text becomes "A • B • C • D". Each of areaCM, contentCM, timeCM and sortCM must be
        // non-null here, or reading its name throws.
        floatTV.setText(String.format("%s • %s • %s • %s",
                vm.areaCM.name, vm.contentCM.name, vm.timeCM.name, vm.sortCM.name));
    }

    public void reloadMovieList() {
        // The start-page reset comes first so the load that follows begins from the start page
        // under the new filters, not from wherever paging had reached.
        vm.taskInfo.loadStartPage();
        TaskUtils.loadData(getContext(), vm.taskInfo, vm.loadDataPerPageOnExe(), new DialogProcesser(getContext()) { @Override public void onSuccess(Object tipData) {
            movieLV.setAdapter(adapter);
        }});
    }
}
