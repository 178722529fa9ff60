/*
 * Backs a paged list of movies for one subject, shown in rows of a fixed size. The pager fills
 * movieList through taskInfo, using loadDataPerPageOnExe to request each page from the server by
 * subject id. After each page combine, the listener regroups the whole combined list into
 * movieCMList, where each MovieMoreCM row holds one group of ShouyePageMovieCM items. Group size
 * and item height are read from the subject at construction and stay fixed for the instance.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.MovieMoreCM;
import com.quavoza.dxmovie.application.cm.ShouyePageMovieCM;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.domain.entity.SubjectMovie;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MovieMoreView;
import com.solravia.android.extra.Converter;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieMoreVM extends BaseVM {
    public SubjectMovie subjectMovie;
    /**
     * Display rows for the view; in this class only the combine listener fills it, rebuilding it
     * from the combined movie list.
     */
    public List<MovieMoreCM> movieCMList = new ArrayList<>();
    private List<Movie> movieList = new ArrayList<>(); // taskInfo第一个参数是自动维护的，这里用单独的list维护
    public LoadListPageUiTask.LoadListPageUiTaskInfo<Movie> taskInfo = new LoadListPageUiTask.LoadListPageUiTaskInfo<>(movieList);
    /**
     * Both values are read from the subject once, in the constructor, and the listener uses them.
     * Assigning a different subjectMovie later does not change the grouping or the item height.
     */
    private int groupSize;
    private int childHeightDP;

    public MovieMoreVM(SubjectMovie subjectMovie) {
        this.subjectMovie = subjectMovie;
        groupSize = DaixiongConfig.getGroupSizeBySubjectMovie(subjectMovie);
        childHeightDP = DaixiongConfig.getMovieHeightDPBySubjectMovie(subjectMovie);
        taskInfo.setOnPageCombineListener(new LoadListPageUiTask.LoadListPageUiTaskInfo.OnPageCombineListener<Movie>() {
            @Override
            public void onPageCombined(LoadListPageUiTask.LoadListPageUiTaskInfo<Movie> loadListPageUiTaskInfo, List<Movie> dataList) {
                // Cleared first because the listener rebuilds every row from dataList; without
                // this, rows from the previous combine would remain ahead of the new ones.
                movieCMList.clear();
                // 构造中间容器
                List<List<ShouyePageMovieCM>> movieCMTempList = new ArrayList<>(); // 使用中间容器按groupSize划分分组
                // 进行分组分类
                for (Movie movie : dataList) {
                    DataUtils.addDataToGroup(movieCMTempList, groupSize, movie, new Converter<Movie, ShouyePageMovieCM>() {
                        @Override
                        public ShouyePageMovieCM convert(Movie data) {
                            return new ShouyePageMovieCM(data, childHeightDP);
                        }
                    });
                }
                // 将数据存储到最终的展示容器中
                for (List<ShouyePageMovieCM> movieCMGroup : movieCMTempList) {
                    movieCMList.add(new MovieMoreCM(movieCMGroup, groupSize));
                }
            }
        });
    }

    public LoadListPageUiTask.OnLoadListPage loadDataPerPageOnExe() {
        return new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override
            protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception {
                DaixiongHttpUtils.GetMovieMoreSend getMovieMoreSend = new DaixiongHttpUtils.GetMovieMoreSend();
                getMovieMoreSend.subjectID = subjectMovie.subjectId;
                getMovieMoreSend.page = page;
                getMovieMoreSend.size = pageSize;
                List<Movie> movieList = DaixiongHttpUtils.getMovieMore(getMovieMoreSend);
                // A null response adds nothing to tempList, so that page yields no movies instead
                // of throwing.
                if (movieList != null) {
                    tempList.addAll(movieList);
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MovieMoreView.class;
    }
}
