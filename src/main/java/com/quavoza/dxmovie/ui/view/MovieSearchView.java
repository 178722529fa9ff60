/*
 * Drives a movie search screen: a search box with a clear button, a panel of hot tags and history,
 * and a paged result list. The keyboard's search action stores the query in the view model, adds
 * non-empty text to history and reloads from the start page; clearing the box resets query and
 * results and shows the history panel again. After each load the history panel stays visible only
 * when nothing matched. bind must run before any input, since every handler reads vm.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieSearchCM;
import com.quavoza.dxmovie.application.cm.MovieSearchHotTagCM;
import com.quavoza.dxmovie.application.vm.MovieSearchVM;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.FlowLayout;
import com.solravia.android.extra.linkage.EditTextClearLinkage;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.task.task_extension.transponder.ListViewPageLoader;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_movie_search)
public class MovieSearchView extends BaseView {
    @ViewById(id = R.id.searchET)
    private EditText searchET;
    @ViewById(id = R.id.searchClearIV)
    private ImageView searchClearIV;
    @ViewById(id = R.id.topLL)
    private LinearLayout topLL;
    @ViewById(id = R.id.cancelTV)
    private TextView cancelTV;
    @ViewById(id = R.id.searchLL)
    private LinearLayout searchLL;
    @ViewById(id = R.id.searchHistoryLL)
    private LinearLayout searchHistoryLL;
    @ViewById(id = R.id.hotTagFL)
    private FlowLayout hotTagFL;
    @ViewById(id = R.id.clearLL)
    private LinearLayout clearLL;
    @ViewById(id = R.id.movieLV)
    private ListView movieLV;
    private ListViewPageLoader loader;
    private MovieSearchVM vm;
    private SingleAdapter<MovieSearchHotTagCM> hotTagAdapter = new SingleAdapter<MovieSearchHotTagCM>();
    private SingleAdapter<MovieSearchCM> movieAdapter = new SingleAdapter<MovieSearchCM>();

    public MovieSearchView(Context context) {
        super(context);
        init(context, null);
    }

    public MovieSearchView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    private void init(Context context, AttributeSet attr) {
        StatusBarUtils.offsetForStatusBar(getContext(), topLL);
        new EditTextClearLinkage(searchET, searchClearIV).setOnClearListener(new EditTextClearLinkage.OnClearListener() {
            // Clearing sets the query to null, resets paging to the start page and empties the
            // shared result list in place, then shows the history panel; no load starts, so
            // results stay empty until the next search.
            @Override public void onClear(EditTextClearLinkage editTextClearLinkage) { vm.name = null; vm.taskInfo.loadStartPage(); vm.movieCMList.clear(); movieAdapter.notifyDataSetChanged(); searchHistoryLL.setVisibility(View.VISIBLE); }
        });
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() { @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled and returns true; any other action returns false
            // and is left to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The query is stored even when empty and reload runs either way; only non-empty
                // text enters history, and hotTagAdapter is notified after that change so hotTagFL
                // redraws.
                vm.name = UiUtils.toString(searchET);
                if (!UiUtils.isEmpty(searchET)) { vm.addSearchHistory(UiUtils.toString(searchET)); hotTagAdapter.notifyDataSetChanged(); }
                reload();
                return true;
            }
            return false;
        }});
        hotTagFL.setOnItemClickListener(new FlowLayout.OnItemClickListener() { @Override public void onItemClick(FlowLayout parent, View view, int index, Object item, long id) {
            // A tag tap only fills the box and raises the keyboard; no search runs until the user
            // presses the search action.
            UiUtils.setText(searchET, ((MovieSearchHotTagCM)item).hotTag);
            AppUtils.showSoftInput(searchET);
        }});
        hotTagFL.setAdapter(hotTagAdapter);
        movieAdapter.setOnItemClickListener(movieLV, new SingleAdapter.OnItemClickListener<MovieSearchCM>() { @Override public void onItemClick(AdapterView<?> parent, View view, int selectIndex, MovieSearchCM item) {
            // Opens the details screen with the picked movie's id under the key "movieID".
            ActivityUtils.startActivity(MovieDetailsActivity.class, "movieID", item.movie.movieId);
        }});
        movieLV.setAdapter(movieAdapter);
        loader = TaskUtils.configLoadListPageLoader(movieLV);
    }

    @Override
    public void bind(IViewModel viewModel) {
        vm = (MovieSearchVM)viewModel;

        // Only the paging loader is configured; this view has no pull-to-refresh.
        loader.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());

        hotTagAdapter.setData(vm.hotTagCMList);
        hotTagAdapter.notifyDataSetChanged();
    }

    private void reload() {
        vm.taskInfo.loadStartPage();
        TaskUtils.loadData(getContext(), vm.taskInfo, vm.loadDataPerPageOnExe(), new DialogProcesser(getContext()) { @Override public void onSuccess(Object tipData) {
            // The history panel shows only with zero results: 0 matches gives VISIBLE, 4 gives
            // GONE. The adapter is then set on movieLV again with the new data.
            searchHistoryLL.setVisibility(vm.movieCMList.size() == 0 ? View.VISIBLE : View.GONE);
            movieAdapter.setData(vm.movieCMList);
            movieLV.setAdapter(movieAdapter);
        }});
    }

    @ViewClick(ids = R.id.cancelTV)
    private void cancelTV(View view) { ActivityUtils.closeTopActivity(); }

    @ViewClick(ids = R.id.clearLL)
    private void clearLL(View view) {
        // Clearing happens in the view model; hotTagAdapter is notified afterwards so hotTagFL
        // redraws.
        vm.clearSearchHistory();
        hotTagAdapter.notifyDataSetChanged();
    }
}
