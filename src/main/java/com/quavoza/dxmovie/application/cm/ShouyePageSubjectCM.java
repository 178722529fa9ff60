/*
 * Builds the movie list for one home-page subject block and swaps in further batches on request.
 * The constructor fills movieCMList from the subject's own movies; changeDataOnExe fetches page
 * changeIndex and, when movies come back, rebuilds the list through the same initCMList and
 * advances the page.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.domain.entity.SubjectMovie;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.cell.ShouyePageSubjectCell;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class ShouyePageSubjectCM extends BaseVM {
    public SubjectMovie subjectMovie;
    /**
     * The first change request asks for page 2, then 3 and so on, since the constructor already
     * showed the subject's own batch.
     */
    private int changeIndex = 2;
    public List<ShouyePageMovieCM> movieCMList = new ArrayList<>();
    public Movie movieBig;

    public ShouyePageSubjectCM(SubjectMovie subjectMovie) {
        this.subjectMovie = subjectMovie;
        initCMList(subjectMovie.subjectMovies);
    }

    public LoadDataUiTask.OnExecute changeDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在更新...");

                    DaixiongHttpUtils.GetAnotherBatchMovieSend params = new DaixiongHttpUtils.GetAnotherBatchMovieSend();
                    params.subjectId = subjectMovie.subjectId;
                    params.ignoreSize = subjectMovie.ignoreSize;
                    params.page = changeIndex;
                    List<Movie> movieList = DaixiongHttpUtils.getAnotherBatchMovie(subjectMovie, params);
                    // A null or empty batch becomes a failure with the message 没有了, leaving
                    // changeIndex and the current list untouched, so the next call asks for the
                    // same page again.
                    if (movieList == null || movieList.size() == 0) {
                        throw new Exception("没有了");
                    } else {
                        changeIndex ++; // 下次取下一页
                        initCMList(movieList); // 更新列表
                    }
                    task.notifySuccess("更新完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }};
    }

    // 初始化列表 (展示方式为14或16时设置大图movieBig)
    private void initCMList(List<Movie> movieList) {
        // Clearing the same list object, instead of replacing it, means a reference held elsewhere
        // sees the new batch rather than the old one.
        movieCMList.clear();
        // 大图
        if ("14".equals(subjectMovie.displayWay) || "16".equals(subjectMovie.displayWay)) {
            // For other display ways movieBig is not touched, so it stays null unless an earlier
            // call set it.
            movieBig = subjectMovie.keyMovieInfo;
        }
        if (movieList != null && movieList.size() > 0) {
            for (Movie movie : movieList) {
                // Every movie in a batch gets the same height, computed from the subject.
                movieCMList.add(new ShouyePageMovieCM(movie, DaixiongConfig.getMovieHeightDPBySubjectMovie(subjectMovie)));
            }
        }
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return ShouyePageSubjectCell.class; }
}
