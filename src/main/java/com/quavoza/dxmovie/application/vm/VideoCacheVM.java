/*
 * Backs the video cache screen with two lists of row models: downloads in progress, built from
 * DownloadService task infos, and finished episodes, built from each downloaded movie's subsets.
 * The edit flag decides whether pick boxes show on both lists. The caching flag decides which list
 * the select-all, pick-check and count methods work on. Picked rows become delete inputs: task
 * infos for downloads, or subsets grouped by movie for cached videos. Progress listeners are
 * attached to downloads by their URL.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.VideoCachedCM;
import com.quavoza.dxmovie.application.cm.VideoCachingCM;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.MovieDetails.MovieInfo.Subset;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.quavoza.dxmovie.infrastructure.DownloadService.DownloadBinder;
import com.quavoza.dxmovie.infrastructure.DownloadService.TaskInfo;
import com.quavoza.dxmovie.ui.view.VideoCacheView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadDataUiTask.OnExecute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCacheVM extends BaseVM {
    /**
     * When false, updateCMList hides the pick boxes on both lists and clears every pick.
     */
    public boolean edit;
    public List<VideoCachingCM> cachingCMList = new ArrayList<VideoCachingCM>();
    public List<VideoCachedCM> cachedCMList = new ArrayList<VideoCachedCM>();
    /**
     * True selects cachingCMList and false selects cachedCMList for isAllPick, pickAll and
     * getPickMovieCount; the two delete getters ignore this flag.
     */
    public boolean caching = true;

    public OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // Only the cached list is rebuilt here; the caching list comes from
                    // initCacheingCMList, which needs the download service's task infos.
                    initCachedCMList();
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * Replaces the whole list with one row per task info, in iteration order. The old rows are
     * dropped, so listeners registered for them must first be removed through
     * unregisterProgressListener.
     */
    public void initCacheingCMList(Collection<DownloadService.TaskInfo> taskInfoCollection) {
        cachingCMList.clear();
        for (DownloadService.TaskInfo taskInfo : taskInfoCollection) {
            cachingCMList.add(new VideoCachingCM(taskInfo));
        }
    }

    public void updateCMList() {
        for (VideoCachingCM cachingCM : cachingCMList) {
            cachingCM.showPick = edit;
            // Picks are kept while entering or staying in edit mode and are reset to false when
            // leaving it.
            cachingCM.pick = edit == false ? false : cachingCM.pick;
        }
        for (VideoCachedCM cachedCM : cachedCMList) {
            cachedCM.showPick = edit;
            cachedCM.pick = edit == false ? false : cachedCM.pick;
        }
    }

    // 是否已经全选
    public boolean isAllPick() {
        // An empty selected list counts as all picked, so pickAll on it changes nothing.
        if (caching) {
            for (VideoCachingCM cachingCM : cachingCMList) {
                if (!cachingCM.pick) {
                    return false;
                }
            }
            return true;
        } else {
            for (VideoCachedCM cachedCM : cachedCMList) {
                if (!cachedCM.pick) {
                    return false;
                }
            }
            return true;
        }
    }

    public void pickAll() {
        // Toggles the selected list: if every row is picked, all become unpicked; otherwise all
        // become picked, e.g. 2 of 3 picked gives 3 of 3.
        boolean isAllPick = isAllPick();
        if (caching) {
            for (VideoCachingCM cachingCM : cachingCMList) {
                cachingCM.pick = !isAllPick;
            }
        } else {
            for (VideoCachedCM cachedCM : cachedCMList) {
                cachedCM.pick = !isAllPick;
            }
        }
    }

    // 获取现在被选择影片的数量
    public int getPickMovieCount() {
        int result = 0;
        if (caching) {
            for (VideoCachingCM cachingCM : cachingCMList) {
                if (cachingCM.pick) {
                    result++;
                }
            }
        } else {
            for (VideoCachedCM cachedCM : cachedCMList) {
                if (cachedCM.pick) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Reads cachingCMList whatever the caching flag is, and returns the task infos of picked rows
     * in list order.
     */
    public List<TaskInfo> getNeedDeleteCachingMovieList() {
        List<TaskInfo> taskInfoList = new ArrayList<TaskInfo>();
        for (VideoCachingCM cachingCM : cachingCMList) {
            if (cachingCM.pick) {
                taskInfoList.add(cachingCM.taskInfo);
            }
        }
        return taskInfoList;
    }

    /**
     * Groups picked rows by movie using HashMap keys, so grouping follows MovieDetails equality;
     * picking two episodes of movie A and one of B yields {A: [e1, e2], B: [e3]}.
     */
    public Map<MovieDetails, List<Subset>> getNeedDeleteCachedMovieList() {
        Map<MovieDetails, List<Subset>> movieDetailsSubMap = new HashMap<MovieDetails, List<Subset>>();
        for (VideoCachedCM cachedCM : cachedCMList) {
            if (cachedCM.pick) {
                MovieDetails movieDetails = cachedCM.movieDetails;
                Subset subset = cachedCM.subset;
                List<Subset> subsetList = movieDetailsSubMap.get(movieDetails);
                if (subsetList == null) {
                    subsetList = new ArrayList<Subset>();
                    movieDetailsSubMap.put(movieDetails, subsetList);
                }
                subsetList.add(subset);
            }
        }

        return movieDetailsSubMap;
    }

    /**
     * Registers one listener for each current caching row, keyed by its download URL; call it
     * after initCacheingCMList so the new rows are covered.
     */
    public void registerProgressListener(DownloadBinder downloadBinder, SingleAdapter<VideoCachingCM> singleAdapter) {
        for (VideoCachingCM cachingCM : cachingCMList) {
            downloadBinder.registerProgressListener(cachingCM.taskInfo.downloadTask.getUrl(), new VideoCacheView.OnProcessListenerImpl(cachingCM, singleAdapter));
        }
    }

    /**
     * Takes its URLs from the current list, so it must run before that list is replaced in order
     * to remove the listeners registered for it.
     */
    public void unregisterProgressListener(DownloadBinder downloadBinder) {
        for (VideoCachingCM cachingCM : cachingCMList) {
            downloadBinder.unregisterProgressListener(cachingCM.taskInfo.downloadTask.getUrl());
        }
    }

    /**
     * Flattens downloaded movies into one row per subset, in movie then subset order; a movie with
     * three subsets gives three rows that share its MovieDetails.
     */
    public void initCachedCMList() {
        cachedCMList.clear();
        for (MovieDetails movieDetails : VideoCache.getDownloadedMovieDetailsList()) {
            for (Subset subset : movieDetails.movieInfo.movieSubsets) {
                cachedCMList.add(new VideoCachedCM(movieDetails, subset));
            }
        }
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return VideoCacheView.class;
    }
}
