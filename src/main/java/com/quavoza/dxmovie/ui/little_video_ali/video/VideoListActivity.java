/*
 * Shows vertically paged short videos in an AlivcVideoListView. It plays either the one video
 * named by movieId, or the list screen's cached details followed by further pages. Loads run as
 * background tasks that fill a local list. A ListTransponder subclass applies that list to the
 * view on success and marks the view failed otherwise. Paging state lives in currentPage, which
 * only advances after a page loads, and pause and resume are forwarded to the view.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video;

import android.os.Bundle;

import com.quavoza.dxmovie.application.vm.XiaoshipinVM;
import com.quavoza.dxmovie.domain.entity.AliPlayConfig;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.domain.entity.Xiaoshipin;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.base.BaseActivity;
import com.quavoza.dxmovie.ui.little_video_ali.video.sts.StsInfoManager;
import com.quavoza.dxmovie.ui.little_video_ali.video.sts.StsTokenInfo;
import com.quavoza.dxmovie.ui.little_video_ali.video.videolist.AlivcVideoListView;
import com.quavoza.dxmovie.ui.little_video_ali.video.videolist.IVideoSourceModel;
import com.quavoza.dxmovie.ui.little_video_ali.video.videolist.MovieVideoSource;
import com.quavoza.dxmovie.ui.little_video_ali.video.videolist.VideoListAdapter;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频上下翻页播放。
 * "single" 为 true 时只播放 "movieId" 这一个视频；
 * 否则接着小视频列表页播放："currentPage" 为列表下次要加载的页，"currentIndex" 为点击的位置，
 * 已加载的视频详情取自 XiaoshipinVM.MovieDetailsListCache，之后按页继续加载。
 */
public class VideoListActivity extends BaseActivity {
    /** 与小视频列表页每页的个数相同 */
    private static final int PAGE_SIZE = 20;
    private AlivcVideoListView videoListView;
    private boolean single;
    private long movieId;
    /** 已加载到的页 */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch data is read from ActivityUtils; an absent key reads as false or 0, so a missing
        // "currentPage" yields -1.
        Bundle data = ActivityUtils.getData();
        single = data.getBoolean("single");
        movieId = data.getLong("movieId");
        // 列表页传来的是它下次要加载的页
        currentPage = data.getInt("currentPage") - 1;

        videoListView = new AlivcVideoListView(this);
        setContentView(videoListView);
        videoListView.setAdapter(new VideoListAdapter(this));
        videoListView.setCloseListner(new AlivcVideoListView.CloseActivityListner() {
            @Override
            public void closeFinish() {
                finish();
            }
        });
        videoListView.setOnRefreshDataListener(new AlivcVideoListView.OnRefreshDataListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads from scratch: the one video, or page 1, which replaces
                // the whole list.
                if (single) {
                    loadSingle();
                } else {
                    loadPage(1);
                }
            }

            @Override
            public void onLoadMore() {
                if (single) {
                    // A single video has no further pages, so an empty list is appended.
                    videoListView.addMoreData(new ArrayList<IVideoSourceModel>());
                } else {
                    // currentPage starts one below the page the list screen would load next, e.g.
                    // next page 3 gives currentPage 2, so the first load-more asks for page 3.
                    loadPage(currentPage + 1);
                }
            }
        });

        if (single) {
            loadSingle();
        } else {
            List<IVideoSourceModel> list = new ArrayList<>();
            // Reuses details the list screen already fetched, in the same order, so currentIndex
            // points at the tapped video.
            for (MovieDetails movieDetails : XiaoshipinVM.MovieDetailsListCache.getInstance().movieDetailsList) {
                list.add(new MovieVideoSource(movieDetails));
            }
            videoListView.refreshData(list, data.getInt("currentIndex"));
        }
    }

    /**
     * 加载 movieId 这一个视频；还没有播放凭证时先获取。
     */
    private void loadSingle() {
        // Filled on the worker thread inside onExecute and read in onSuccess after the task
        // finishes.
        final List<IVideoSourceModel> list = new ArrayList<>();
        TaskUtils.loadData(getContext(), new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // The token is fetched only when none is stored; later loads and players reuse
                    // the stored one.
                    if (StsInfoManager.getInstance().getStsToken() == null) {
                        AliPlayConfig aliPlayConfig = DaixiongHttpUtils.getPlayConfig();
                        StsInfoManager.getInstance().setmStsTokenInfo(new StsTokenInfo(aliPlayConfig.accessKeySecret,
                                aliPlayConfig.secretToken, "100", aliPlayConfig.accessKeyId));
                    }
                    // Any failure here, including fetching the play config, goes to notifyFail and
                    // so to ListTransponder.onFail.
                    list.add(new MovieVideoSource(getMovieDetails(movieId)));
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        }, new ListTransponder() {
            @Override
            protected void onSuccess(Object data) {
                videoListView.refreshData(list);
            }
        });
    }

    /**
     * 加载小视频列表的一页及其中每个视频的详情；第一页替换列表，其余追加。
     */
    private void loadPage(final int page) {
        // A fresh list per call, so a refresh and a load-more never share entries.
        final List<IVideoSourceModel> list = new ArrayList<>();
        TaskUtils.loadData(getContext(), new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.GetXiaoshipinListSend send = new DaixiongHttpUtils.GetXiaoshipinListSend();
                    send.page = page;
                    send.size = PAGE_SIZE;
                    List<Xiaoshipin> xiaoshipinList = DaixiongHttpUtils.getXiaoshipinList(send);
                    // A null reply is treated as an empty page and still reports success.
                    if (xiaoshipinList != null) {
                        for (Xiaoshipin xiaoshipin : xiaoshipinList) {
                            list.add(new MovieVideoSource(getMovieDetails(xiaoshipin.movieId)));
                        }
                    }
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        }, new ListTransponder() {
            @Override
            protected void onSuccess(Object data) {
                // Advanced only on success: if page 3 fails, currentPage stays 2 and the next
                // load-more asks for page 3 again.
                currentPage = page;
                // Page 1 comes only from refresh and replaces everything; other pages append.
                if (page == 1) {
                    videoListView.refreshData(list);
                } else {
                    videoListView.addMoreData(list);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; the load tasks call it once per video, one request each.
     */
    private static MovieDetails getMovieDetails(long movieId) throws Exception {
        DaixiongHttpUtils.GetMovieDetailsSend send = new DaixiongHttpUtils.GetMovieDetailsSend();
        send.movieID = movieId;
        // userID is set only for a logged-in user; otherwise it keeps its default.
        if (User.isLogin()) {
            send.userID = User.getCurrentUser().userID;
        }
        return DaixiongHttpUtils.getMovieDetails(send);
    }

    /**
     * 失败时提示并结束刷新状态
     */
    private class ListTransponder extends SilentProcesser {
        @Override
        protected void onFail(Object data) {
            // data is the message the task passed to notifyFail.
            UiUtils.show(data);
            videoListView.loadFailure();
        }

        @Override
        public void onNoNetConnection(Object data) {
            // No network only tells the view; no message is shown.
            videoListView.loadFailure();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view pauses and resumes together with the activity.
        videoListView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoListView.onPause();
    }
}
