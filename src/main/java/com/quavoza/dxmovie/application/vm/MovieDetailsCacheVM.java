/*
 * Loads a locally cached movie by id, finds the chosen episode within it, and resolves the local
 * file of that episode's last play entry. The view reads the resulting path. movieDetails and
 * subset must be set before the path lookup runs.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.ui.view.MovieDetailsCacheView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.io.File;

public class MovieDetailsCacheVM extends BaseVM {
    /*页面数据*/
    public MovieDetails movieDetails;   // 影片所有信息
    public MovieDetails.MovieInfo.Subset subset;    // 当前选中的剧集
    public String filePath;     // 本地缓存文件路径

    /*附加数据*/
    private long movieId;   // 电影id
    private long subsetId;  // 剧集id

    public MovieDetailsCacheVM(long movieId, long subsetId) {
        this.movieId = movieId;
        this.subsetId = subsetId;
    }

    /*加载数据*/
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    movieDetails = VideoCache.findMovieDetailsById(movieId);
                    // Throws if no cached details were found. Like any other failure in these
                    // steps, this is caught and reported through notifyFail.
                    subset = movieDetails.movieInfo.findSubsetById(subsetId);
                    filePath = getCurrentSubsetHighPlayInfoPath();
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /*找到播放信息列表的最后一个，也就是清晰度最高的一个的地址*/
    private String getCurrentSubsetHighPlayInfoPath() {
        // Takes the last play entry, which the ordering treats as the highest quality; an empty
        // playInfo list makes get(-1) throw, ending the load as a failure.
        MovieDetails.MovieInfo.PlayInfo highPlayInfo = subset.playInfo.get(subset.playInfo.size() - 1);
        File movieFile = VideoCache.getDownloadMovieFile(movieDetails, subset, highPlayInfo);
        return movieFile.getAbsolutePath();
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MovieDetailsCacheView.class;
    }
}
