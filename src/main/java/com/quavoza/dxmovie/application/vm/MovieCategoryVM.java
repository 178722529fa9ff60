/*
 * Holds the state for a movie category page: four filter option lists (area, content, year, sort
 * order), the selected entry in each, and the grouped rows of movies shown for the current
 * filters. loadDataOnExe fills the option lists and selects the first entry of each. This must run
 * before any select call or page load, because those read the lists and the selected entries. Each
 * page load turns the selections into a search request and adds the results to tempList. The
 * combine listener set in the constructor then rebuilds the display rows from the combined movie
 * list.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.MovieCategoryCM;
import com.quavoza.dxmovie.application.cm.MovieMoreCM;
import com.quavoza.dxmovie.application.cm.ShouyePageMovieCM;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.domain.entity.MovieCategory;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MovieCategoryView;
import com.solravia.android.extra.Converter;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieCategoryVM extends BaseVM {
    /*数据*/
    public List<MovieCategoryCM> areaCMList = new ArrayList<>();         // 地区分类列表
    public List<MovieCategoryCM> contentCMList = new ArrayList<>();      // 内容分类列表
    public List<MovieCategoryCM> timeCMList = new ArrayList<>();         // 年代分类列表
    public List<MovieCategoryCM> sortCMList = new ArrayList<>();         // 排序方式列表

    public MovieCategoryCM areaCM;      // 选中的地区分类
    public MovieCategoryCM contentCM;   // 选中的内容分类
    public MovieCategoryCM timeCM;      // 选中的年代分类
    public MovieCategoryCM sortCM;      // 选中的排序方式
    public MovieCategory movieCategory;

    /**
     * Number of movies packed into each display row; passed both to the grouping helper and to
     * each MovieMoreCM.
     */
    private int groupSize = 3;          // 组中条目数
    /**
     * Item height given to every ShouyePageMovieCM built in the combine listener.
     */
    private int childHeightDP = ShouyePageMovieCM.HEIGHT_SMALL;    // 条目高度

    /*列表*/
    public List<MovieMoreCM> movieCMList = new ArrayList<>();
    /**
     * Backing list owned by taskInfo; the paging task works on this list, while the view reads
     * movieCMList.
     */
    private List<Movie> movieList = new ArrayList<>();
    public LoadListPageUiTask.LoadListPageUiTaskInfo<Movie> taskInfo = new LoadListPageUiTask.LoadListPageUiTaskInfo<>(movieList);

    public MovieCategoryVM(MovieCategory movieCategory) {
        this.movieCategory = movieCategory;

        // Fires after pages are merged and rebuilds movieCMList from scratch from the whole
        // dataList, not only the newest page, so rows are never duplicated across pages.
        taskInfo.setOnPageCombineListener(new LoadListPageUiTask.LoadListPageUiTaskInfo.OnPageCombineListener<Movie>() {
            @Override
            public void onPageCombined(LoadListPageUiTask.LoadListPageUiTaskInfo<Movie> taskInfo, List<Movie> dataList) {
                movieCMList.clear();
                List<List<ShouyePageMovieCM>> movieCMTempList = new ArrayList<>();
                // Each movie is converted to a ShouyePageMovieCM and placed into the groups of
                // movieCMTempList, sized by groupSize.
                for (Movie movie : dataList) {
                    DataUtils.addDataToGroup(movieCMTempList, groupSize, movie, new Converter<Movie, ShouyePageMovieCM>() {
                        @Override
                        public ShouyePageMovieCM convert(Movie data) {
                            return new ShouyePageMovieCM(data, childHeightDP);
                        }
                    });
                }
                // Wraps each group in a row model that also receives groupSize.
                for (List<ShouyePageMovieCM> movieCMGroup : movieCMTempList) {
                    movieCMList.add(new MovieMoreCM(movieCMGroup, groupSize));
                }
            }
        });
    }

    /*加载数据*/
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    /*地区*/
                    areaCMList.add(new MovieCategoryCM("全部地区", 0));
                    if(movieCategory.areas != null && movieCategory.areas.size() > 0){
                        for (MovieCategory.Area area : movieCategory.areas){
                            areaCMList.add(new MovieCategoryCM(area.name, area.id));
                        }
                    }
                    /*类别*/
                    contentCMList.add(new MovieCategoryCM("全部分类", 0));
                    if(movieCategory.contents != null && movieCategory.contents.size() > 0){
                        for (MovieCategory.Content content : movieCategory.contents){
                            contentCMList.add(new MovieCategoryCM(content.name, content.id));
                        }
                    }
                    /*年份*/
                    timeCMList.add(new MovieCategoryCM("全部年份", "0"));
                    timeCMList.add(new MovieCategoryCM("2019", "2019"));
                    timeCMList.add(new MovieCategoryCM("2018", "2018"));
                    timeCMList.add(new MovieCategoryCM("2017", "2017"));
                    timeCMList.add(new MovieCategoryCM("2016", "2016"));
                    timeCMList.add(new MovieCategoryCM("2016之前", "1970-2015"));
                    /*排序*/
                    sortCMList.add(new MovieCategoryCM("最近更新", "updateTime"));
                    sortCMList.add(new MovieCategoryCM("最新上线", "publicTime"));
                    sortCMList.add(new MovieCategoryCM("最多喜欢", "LikeNum"));
                    sortCMList.add(new MovieCategoryCM("最高评分", "Score"));
                    /*默认选择*/
                    selectAreaCategory(0);
                    selectContentCategory(0);
                    selectTimeCategory(0);
                    selectSortCategory(0);

                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /*按当前选中的分类分页加载影片*/
    public LoadListPageUiTask.OnLoadListPage loadDataPerPageOnExe() {
        return new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override
            protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception {
                DaixiongHttpUtils.CommonSearchSend commonSearchSend = new DaixiongHttpUtils.CommonSearchSend();
                // Ids are read through toString, so the int ids of area and content entries become
                // longs; the "all" entries send 0.
                commonSearchSend.contentTypeId = Long.valueOf(contentCM.id.toString());
                commonSearchSend.parentTypeId = movieCategory.id;
                commonSearchSend.areaId = Long.valueOf(areaCM.id.toString());
                // 年份区间形如 "1970-2015"
                if(timeCM.id.toString().contains("-")){
                    commonSearchSend.yearMin = Integer.valueOf(timeCM.id.toString().split("-")[0]);
                    commonSearchSend.yearMax = Integer.valueOf(timeCM.id.toString().split("-")[1]);
                }else {
                    commonSearchSend.year = Integer.valueOf(timeCM.id.toString());
                }
                commonSearchSend.orderType = sortCM.id.toString();
                commonSearchSend.page = page;
                // Always requests 18 items per page.
                commonSearchSend.size = 18;
                List<Movie> movieList = DaixiongHttpUtils.commonSearch(commonSearchSend);
                // A null result adds nothing to tempList.
                if (movieList != null) {
                    tempList.addAll(movieList);
                }
            }
        };
    }

    /*选中地区*/
    public void selectAreaCategory(int index) {
        // Marks the flags before taking the entry. An out-of-range index clears every flag and
        // then throws at get(index), leaving the previous selection in the field.
        selectMoveCategory(areaCMList, index);
        areaCM = areaCMList.get(index);
    }

    /*选中类别*/
    public void selectContentCategory(int index) {
        selectMoveCategory(contentCMList, index);
        contentCM = contentCMList.get(index);
    }

    /*选中年份*/
    public void selectTimeCategory(int index) {
        selectMoveCategory(timeCMList, index);
        timeCM = timeCMList.get(index);
    }

    /*选中排序方式*/
    public void selectSortCategory(int index) {
        selectMoveCategory(sortCMList, index);
        sortCM = sortCMList.get(index);
    }

    /*在列表中标记选中项*/
    private void selectMoveCategory(List<MovieCategoryCM> cmList, int index){
        // On an empty list no flags change. Otherwise exactly one entry is marked when index is in
        // range, and none when it is not.
        if (cmList.size() > 0) {
            for (int i = 0; i < cmList.size(); i++) {
                cmList.get(i).select = i == index;
            }
        }
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MovieCategoryView.class;
    }
}
