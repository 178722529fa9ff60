/*
 * Drives the movie search screen: history tags restored from the SearchHistory cache, and paged
 * search results for the current name. loadDataOnExe fills the tags from the cache, and
 * addSearchHistory and clearSearchHistory keep the tags in step with the cache.
 * loadDataPerPageOnExe turns each result page into MovieSearchCM items, which the pager puts into
 * movieCMList through taskInfo.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.MovieSearchCM;
import com.quavoza.dxmovie.application.cm.MovieSearchHotTagCM;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.domain.entity.SearchHistory;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MovieSearchView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.utils.CacheUtils;
import com.solravia.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieSearchVM extends BaseVM {
    /**
     * Search text read at each page load; set it before the pager reloads. An empty value yields
     * an empty page without any request.
     */
    public String name;
    public List<MovieSearchHotTagCM> hotTagCMList = new ArrayList<>();
    public List<MovieSearchCM> movieCMList = new ArrayList<>();
    public LoadListPageUiTask.LoadListPageUiTaskInfo<MovieSearchCM> taskInfo = new LoadListPageUiTask.LoadListPageUiTaskInfo<>(movieCMList);

    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // Cached entries are appended in stored order after whatever hotTagCMList
                    // already holds; with no cache, the list is left as it is.
                    if (CacheUtils.isCached(SearchHistory.class)) {
                        for (String content : CacheUtils.getCache(SearchHistory.class).searchHistory) {
                            hotTagCMList.add(new MovieSearchHotTagCM(content));
                        }
                    }
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    public LoadListPageUiTask.OnLoadListPage loadDataPerPageOnExe() {
        return new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override
            protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception {
                DaixiongHttpUtils.CommonSearchSend commonSearchSend = new DaixiongHttpUtils.CommonSearchSend();
                commonSearchSend.name = name;
                commonSearchSend.page = page;
                // The request size is fixed at 18, so the pageSize passed in by the pager is not
                // sent.
                commonSearchSend.size = 18;
                List<Movie> movieList;
                if (StringUtils.isEmpty(name)) {
                    movieList = new ArrayList<>();
                } else {
                    movieList = DaixiongHttpUtils.commonSearch(commonSearchSend);
                }
                if (movieList != null && movieList.size() > 0) {
                    for (Movie movie : movieList) {
                        tempList.add(new MovieSearchCM(movie));
                    }
                }
            }
        };
    }

    /**
     * The tag is inserted at the front only when SearchHistory.addSearchHistory returns true;
     * otherwise the displayed list is unchanged.
     */
    public void addSearchHistory(String content) {
        if (SearchHistory.addSearchHistory(content)) {
            hotTagCMList.add(0, new MovieSearchHotTagCM(content));
        }
    }

    /**
     * Deletes the cached history and empties the displayed tags, so the next loadDataOnExe finds
     * nothing to restore.
     */
    public void clearSearchHistory() {
        CacheUtils.deleteCache(SearchHistory.class);
        hotTagCMList.clear();
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MovieSearchView.class;
    }
}
