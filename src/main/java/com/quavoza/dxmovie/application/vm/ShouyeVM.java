/*
 * Fetches the movie categories and keeps two lists in step: the category objects and a list of
 * their names in the same order.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.MovieCategory;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.ShouyeView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class ShouyeVM extends BaseVM {
    /**
     * Entry i is the name of movieCategoryList entry i, so a position in one list also picks the
     * category in the other.
     */
    public List<String> movieCategoryStringList = new ArrayList<>();
    public List<MovieCategory> movieCategoryList;

    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    movieCategoryList = DaixiongHttpUtils.getMovieCategory();
                    // Cleared after the fetch, so a failed request keeps the old names. A null
                    // category list makes the loop below throw after this clear, and the failure
                    // goes to notifyFail.
                    movieCategoryStringList.clear();
                    for (MovieCategory movieCategory : movieCategoryList) {
                        movieCategoryStringList.add(movieCategory.name);
                    }
                    loadDataUiTask.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDataUiTask.notifyFail(e.getMessage());
                }
            }
        };
    }

    /* ************************************************************************************************************* */
    /* 数据定义 */
    @Override
    public Class<? extends IView> getViewClass() {
        return ShouyeView.class;
    }

}
