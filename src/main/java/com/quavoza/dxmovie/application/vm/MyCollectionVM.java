/*
 * Loads the user's collection categories and, for each category except "推荐", that category's
 * collected movies, building one MyCollectionPageVM per page. loadDataOnExe runs the two loaders
 * in order inside one task. The category request must come first, because the page loader iterates
 * movieCategoryList, which stays null until then. The name list and the page list both skip "推荐"
 * in the same order, so an index into movieCategoryStringList also indexes myCollectionPageVMList,
 * and the per-index queries below rely on that.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.MyCollectionCM;
import com.quavoza.dxmovie.domain.entity.MovieCollection;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MyCollectionView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionVM extends BaseVM {
    public boolean edit; // 标记当前页面是否是编辑状态
    public List<DaixiongHttpUtils.GetMovieCollectionSend> movieCategoryList;
    public List<String> movieCategoryStringList = new ArrayList<>();
    public List<MyCollectionPageVM> myCollectionPageVMList = new ArrayList<>();

    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    loadCategoryListOnExe();
                    loadCollectionCMListOnExe();
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    private void loadCategoryListOnExe() throws Exception {
        DaixiongHttpUtils.GetMovieCollectionSend getMovieCollectionSend = new DaixiongHttpUtils.GetMovieCollectionSend();
        getMovieCollectionSend.userID = User.getCurrentUser().userID;
        // A null response becomes an empty list, so the page loader then builds no pages instead
        // of failing.
        movieCategoryList = DaixiongHttpUtils.getCollectionHead(getMovieCollectionSend);
        if (movieCategoryList == null) {
            movieCategoryList = new ArrayList<>();
        }
        // Cleared before refilling, so a reload does not keep the previous names.
        movieCategoryStringList.clear();
        for (DaixiongHttpUtils.GetMovieCollectionSend movieCategory : movieCategoryList) {
            if (!"推荐".equals(movieCategory.name)) {
                movieCategoryStringList.add(movieCategory.name);
            }
        }
        // The change event is posted with -1 after the names are rebuilt but before any page is
        // loaded.
        BusUtils.post(ActivityUtils.getTopActivity(), new MyCollectionView.OnCollectionChangeEvent(-1));
    }

    private void loadCollectionCMListOnExe() throws Exception {
        // Each reload replaces every page VM, so the pick state held by the old pages is dropped.
        myCollectionPageVMList.clear();
        for (int i = 0; i < movieCategoryList.size(); i++) {
            DaixiongHttpUtils.GetMovieCollectionSend movieCategory = movieCategoryList.get(i);
            if ("推荐".equals(movieCategory.name)) {
                continue;
            }
            DaixiongHttpUtils.GetMovieCollectionSend getMovieCollectionSend = new DaixiongHttpUtils.GetMovieCollectionSend();
            getMovieCollectionSend.userID = User.getCurrentUser().userID;
            getMovieCollectionSend.movieType = movieCategory.name;
            // One request per category, run one after another. A failure in any of them propagates
            // to loadDataOnExe, which reports the whole load as failed.
            List<MovieCollection> movieCollectionList = DaixiongHttpUtils.getMovieCollection(getMovieCollectionSend);
            List<MyCollectionCM> cmList = new ArrayList<>();
            if (movieCollectionList != null && movieCollectionList.size() > 0) {
                for (MovieCollection movieCollection : movieCollectionList) {
                    cmList.add(new MyCollectionCM(movieCollection));
                }
            }
            // The page's position among the pages ("推荐" has none), as the view and activity look it up.
            myCollectionPageVMList.add(new MyCollectionPageVM(movieCategory, cmList, myCollectionPageVMList.size()));
        }
    }

    /**
     * index is a page position as assigned in the loader, not a position in movieCategoryList.
     */
    public boolean isPageEmpty(int index) {
        return myCollectionPageVMList.get(index).cmList.size() == 0;
    }

    public int getPickMovieCount(int index) {
        return myCollectionPageVMList.get(index).getPickCount();
    }

    public boolean isAllPick(int index) {
        return myCollectionPageVMList.get(index).isAllPick();
    }

    /**
     * An empty page does not show the bottom editor, even while edit is on.
     */
    public boolean isShowBottomEditory(int index) {
        return isPageEmpty(index) ? false : edit;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MyCollectionView.class;
    }
}
