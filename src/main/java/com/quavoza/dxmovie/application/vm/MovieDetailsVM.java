/*
 * Holds the state behind a movie details screen and returns task callbacks that read and change
 * that state over HTTP. The comment page loader is the entry point: its first page also fetches
 * the movie details and play config, then rebuilds the episode-pick, tag, recommendation and
 * download models. The episode, quality and download methods below read movieDetails, so they need
 * that load to have finished. Each other callback wraps one or two requests between notifyStart
 * and either notifySuccess or notifyFail, and reads fields such as currentSubset,
 * downloadQualityIndex, sortType, commentID and movieComment, which callers set beforehand.
 */
package com.quavoza.dxmovie.application.vm;

import com.google.common.base.Splitter;
import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.GussYouLikeCM;
import com.quavoza.dxmovie.application.cm.MovieCommentCM;
import com.quavoza.dxmovie.application.cm.MovieCommentReplyCM;
import com.quavoza.dxmovie.application.cm.MovieDetailsPickCM;
import com.quavoza.dxmovie.application.cm.MovieDownloadCM;
import com.quavoza.dxmovie.application.cm.MovieSearchHotTagCM;
import com.quavoza.dxmovie.domain.entity.AliPlayConfig;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.domain.entity.MovieComment;
import com.quavoza.dxmovie.domain.entity.MovieCommentReply;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.MovieDetails.MovieInfo.PlayInfo;
import com.quavoza.dxmovie.domain.entity.MovieDetails.MovieInfo.Subset;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.domain.entity.WatchTimeRecorder;
import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MovieDetailsView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 影视详情视图模型
 */
public class MovieDetailsVM extends BaseVM {
    public Long movieID;                                                // 影视ID
    public MovieDetails movieDetails;                                   // 影视详细信息
    public Subset currentSubset;                                        // 当前选集
    /**
     * Sent with every comment page request, so a new sort order shows only after the comments are
     * reloaded from the first page.
     */
    public String sortType = DaixiongHttpUtils.GetMovieCommentSend.SORT_TIME; //评论排序
    /**
     * Index into a subset's playInfo list; the download status and quality-name methods both read
     * it.
     */
    public int downloadQualityIndex;                                    // 点击下载时的画质选中
    public List<MovieDetailsPickCM> pickCMList = new ArrayList<>();         // 选集列表
    public List<MovieSearchHotTagCM> hotTagCMList = new ArrayList<>();     // 影视详情热门标签模型列表
    public List<GussYouLikeCM> gussYouLikeCMList = new ArrayList<>();   // 猜你喜欢模型
    public List<MovieDownloadCM> downloadCMList = new ArrayList<>();        // 多集影视时的下载列表
    public MovieDownloadCM movieDownloadCM;                             // 单集影视时的cm
    public List<MovieCommentCM> commentCMList = new ArrayList<>();

    public List<MovieCommentReplyCM> replayCMList = new ArrayList<>();
    /**
     * The task info wraps commentCMList itself, so this field and the task work on one shared
     * list.
     */
    public LoadListPageUiTask.LoadListPageUiTaskInfo<MovieCommentCM> commentTaskInfo =  new LoadListPageUiTask.LoadListPageUiTaskInfo(commentCMList);
    public LoadListPageUiTask.LoadListPageUiTaskInfo<MovieCommentReplyCM> commentReplyTaskInfo =  new LoadListPageUiTask.LoadListPageUiTaskInfo(replayCMList);

    /**
     * Filled in together with movieDetails when the first comment page loads.
     */
    public AliPlayConfig aliPlayConfig;

    /**
     * The comment or reply being answered; commentReplyMovieOnExe compares it with movieComment.id
     * to choose which reply request to send.
     */
    public Long commentID;
    /**
     * The top-level comment whose replies are paged; it must be set before the reply loader or the
     * reply sender runs.
     */
    public MovieComment movieComment;

    public MovieDetailsVM(Long movieID) {
        this.movieID = movieID;
    }


    /**
     * Each page fetches one page of comments, and the first page also reloads the whole movie, so
     * a refresh from page one rebuilds every derived model.
     */
    public LoadListPageUiTask.OnLoadListPage loadCommentPerPageOnExe() {
        return new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override
            protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception {

                // Only the start page triggers the details request; later pages fetch comments
                // only.
                if (page == LoadListPageUiTask.DEAFULT_START_PAGE) {
                    DaixiongHttpUtils.GetMovieDetailsSend getMovieDetailsSend = new DaixiongHttpUtils.GetMovieDetailsSend();
                    getMovieDetailsSend.movieID = movieID;
                    if (User.isLogin()) {
                        // The user ID is added only for a logged-in user; otherwise the request
                        // carries just the movie ID.
                        getMovieDetailsSend.userID = User.getCurrentUser().userID;
                    }
                    movieDetails = DaixiongHttpUtils.getMovieDetails(getMovieDetailsSend);
                    aliPlayConfig = DaixiongHttpUtils.getPlayConfig();
                    // A movie without subsets fails the whole page with this message, and the
                    // pick, tag, recommendation and download lists keep their previous contents.
                    if (movieDetails.movieInfo.movieSubsets == null || movieDetails.movieInfo.movieSubsets.size() == 0) {
                        throw new Exception("没有片源");
                    }
                    pickCMList.clear();
                    if (movieDetails.movieInfo.movieSubsets != null) {
                        for (Subset subset : movieDetails.movieInfo.movieSubsets) {
                            pickCMList.add(new MovieDetailsPickCM(subset));
                        }
                    }

                    hotTagCMList.clear();
                    if(!StringUtils.isEmpty(movieDetails.movieInfo.tag)){
                        // Empty pieces are dropped, so a tag string "a,,b," yields exactly two
                        // tags, "a" and "b".
                        for (String hotTagStr : Splitter.on(',').omitEmptyStrings().split(movieDetails.movieInfo.tag)) {
                            MovieSearchHotTagCM hotTagCM = new MovieSearchHotTagCM(hotTagStr);
                            hotTagCMList.add(hotTagCM);
                        }
                    }
                    gussYouLikeCMList.clear();
                    if (movieDetails.maybeLikes != null && movieDetails.maybeLikes.size() > 0) {
                        for (Movie gussMovie : movieDetails.maybeLikes) {
                            GussYouLikeCM gussYouLikeCM = new GussYouLikeCM(gussMovie);
                            gussYouLikeCMList.add(gussYouLikeCM);
                        }
                    }
                    // A movie that shows no episode picker gets one download model built from its
                    // first subset; downloadCMList is not touched on this branch.
                    if (!movieDetails.showPickSubset()) {
                        movieDownloadCM = new MovieDownloadCM(movieDetails.movieInfo.movieSubsets.get(0)); // 单集时的模型
                    } else {
                        // 多集时， 下面的item显示每一个分集的信息
                        downloadCMList.clear();
                        if (movieDetails.movieInfo.movieSubsets != null) {
                            for (Subset subset : movieDetails.movieInfo.movieSubsets) {
                                downloadCMList.add(new MovieDownloadCM(subset));
                            }
                        }
                    }
                }


                // Comments are requested for every page, the first included, using the sortType
                // current at run time.
                DaixiongHttpUtils.GetMovieCommentSend getMovieCommentSend = new DaixiongHttpUtils.GetMovieCommentSend();
                getMovieCommentSend.movieID = movieID;
                getMovieCommentSend.sortType = sortType;
                getMovieCommentSend.page = page;

                List<MovieComment> movieCommentList = DaixiongHttpUtils.getMovieComment(getMovieCommentSend);
                // A null or empty result adds nothing to tempList; the models are collected in
                // tempList and are not written to commentCMList here.
                if (movieCommentList != null && movieCommentList.size() > 0) {
                    for (MovieComment movieComment : movieCommentList) {
                        tempList.add(new MovieCommentCM(movieComment));
                    }
                }
            }
        };
    }

    // 记录播放次数
    public LoadDataUiTask.OnExecute recordPlayTimesOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在处理...");
                    DaixiongHttpUtils.RecordPlayTimesSend recordPlayTimesSend = new DaixiongHttpUtils.RecordPlayTimesSend();
                    // Reads the ID from the loaded details, so this must run after the first
                    // comment page has loaded.
                    recordPlayTimesSend.movieID = movieDetails.movieInfo.id;
                    DaixiongHttpUtils.recordPlayTimes(recordPlayTimesSend);
                    task.notifySuccess("处理完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    // 已登录时记录播放历史，时间参数为毫秒
    public LoadDataUiTask.OnExecute recordPlayHistoryOnExe(final long offset, final long intervalSecond) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在更新...");
                    // A logged-out user sends no request but still gets the success notice.
                    if (User.isLogin()) {
                        DaixiongHttpUtils.RecordPlayHistorySend recordPlayHistorySend = new DaixiongHttpUtils.RecordPlayHistorySend();
                        recordPlayHistorySend.movieId = movieID;
                        recordPlayHistorySend.userID = User.getCurrentUser().userID;
                        // currentSubset must already be picked, since its id is sent as the
                        // episode being watched.
                        recordPlayHistorySend.subsetId = currentSubset.id;
                        // Both values are divided by S_UNIT with integer division, so any
                        // remainder below one unit is dropped.
                        recordPlayHistorySend.second = offset / DaixiongConfig.S_UNIT;
                        recordPlayHistorySend.intervalSecond = intervalSecond / DaixiongConfig.S_UNIT;
                        DaixiongHttpUtils.recordPlayHistory(recordPlayHistorySend);
                    }
                    task.notifySuccess("更新完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    // 观影时长达标后开通提现
    public LoadDataUiTask.OnExecute recordWatch3MinutesOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在更新...");
                    // The local watch-time check runs first, and failing it ends the task with
                    // this message before any request is sent.
                    if (!WatchTimeRecorder.getInstance().is3MinutesMissionComplete()) {
                        throw new Exception("未达到观影时长要求");
                    }
                    if (User.getCurrentUser().canWithDraw()) {
                        throw new Exception("权限已开通");
                    }
                    // The user is refreshed from the server and checked again, so if withdrawal
                    // was already enabled on the server the open request is not sent.
                    DaixiongHttpUtils.updateUser();
                    if (User.getCurrentUser().canWithDraw()) {
                        throw new Exception("权限已开通");
                    }

                    // After opening withdrawal the user is refreshed again, so the local user
                    // reflects the new status when success is reported.
                    DaixiongHttpUtils.openUserWithdrawStatus();
                    DaixiongHttpUtils.updateUser();
                    task.notifySuccess("提现已开通");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }


    // 观影30分钟领取红包券。
    public LoadDataUiTask.OnExecute recordWatch30MinutesOnExe() {
        return new LoadDataUiTask.OnExecute() {

            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在更新...");

                    // The task fails here, without a request, until the local recorder reports the
                    // 30-minute mission complete.
                    if (!WatchTimeRecorder.getInstance().is30MinutesMissionComplete()) {
                        throw new Exception("未达到观影时长要求");
                    }
                    DaixiongHttpUtils.RecordWatch30MinutesSend recordWatch30MinutesSend = new DaixiongHttpUtils.RecordWatch30MinutesSend();
                    recordWatch30MinutesSend.userID = User.getCurrentUser().userID;

                    DaixiongHttpUtils.recordWatch30Minutes(recordWatch30MinutesSend);
                    // The recorder is reset only after the server call succeeds, so a failed call
                    // keeps the watched time and the task can be run again.
                    WatchTimeRecorder.getInstance().resetTimeRecorder();
                    task.notifySuccess("完成观影30分钟 +666红包券");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * 点赞或踩对应影视
     */
    public LoadDataUiTask.OnExecute likeOrHateOnExe(final String type) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在处理...");
                    DaixiongHttpUtils.MovieLikeOrHateSend movieLikeOrHateSend = new DaixiongHttpUtils.MovieLikeOrHateSend();
                    movieLikeOrHateSend.movieId = movieDetails.movieInfo.id;
                    movieLikeOrHateSend.userID = User.getCurrentUser().userID;
                    movieLikeOrHateSend.type = type;
                    DaixiongHttpUtils.movieLikeOrHate(movieLikeOrHateSend);
                    // The local counter goes up only after the request succeeds, so the screen can
                    // show the new count without reloading; any type other than TYPE_LIKE counts
                    // as a hate.
                    if (DaixiongHttpUtils.MovieLikeOrHateSend.TYPE_LIKE.equals(type)) {
                        movieDetails.movieInfo.likeNum = movieDetails.movieInfo.likeNum + 1;
                    } else {
                        movieDetails.movieInfo.hateNum = movieDetails.movieInfo.hateNum + 1;
                    }

                    task.notifySuccess("处理完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * True when there are no subsets or currentSubset is last; a currentSubset missing from the
     * list gives index -1, which never matches the last index of a non-empty list.
     */
    public boolean finalSubset() {
        return movieDetails.movieInfo.movieSubsets.isEmpty() ||
                movieDetails.movieInfo.movieSubsets.indexOf(currentSubset) == movieDetails.movieInfo.movieSubsets.size() - 1;
    }

    /**
     * 选下一集
     */
    public void pickNextSubset() {
        // With three subsets and the current one at index 2, the next index is 3, which fails the
        // bound check and leaves the selection unchanged.
        if (!movieDetails.movieInfo.movieSubsets.isEmpty()) {
            // If currentSubset is null or not in the list, indexOf gives -1, so the increment
            // moves the selection to the first subset.
            int index = movieDetails.movieInfo.movieSubsets.indexOf(currentSubset);
            index++;
            if (index < movieDetails.movieInfo.movieSubsets.size()) {
                pickSubset(index);
            }
        }
    }

    /**
     * 选择默认集
     */
    public void pickDefaultSubset() {
        // The default index comes from MovieDetails and goes through the same checks as a manual
        // pick.
        pickSubset(movieDetails.getDefaultSubsetIndex());
    }

    /**
     * 选择一集
     */
    public void pickSubset(int index) {
        if (!movieDetails.movieInfo.movieSubsets.isEmpty()) {
            // The index must lie within the subset list; the list is only checked for emptiness.
            currentSubset = movieDetails.movieInfo.movieSubsets.get(index);
            // Exactly one pick model, the one at the same position, is flagged, which depends on
            // pickCMList having been built in subset order by the loader.
            for (int i = 0; i < pickCMList.size(); i++) {
                MovieDetailsPickCM pickCM = pickCMList.get(i);
                pickCM.picked = (index == i);
            }
        }
    }

    /**
     * 获取当前选集的索引
     */
    public int getCurrentSubsetIndex() {
        // Returns -1 when nothing is picked or the current subset is not in the list.
        return movieDetails.movieInfo.movieSubsets.indexOf(currentSubset);
    }

    /**
     * 获取分集名称列表
     */
    public List<String> getSubsetNameList() {
        List<String> nameList = new ArrayList<>();
        if (movieDetails.movieInfo.movieSubsets != null) {
            for (Subset subset : movieDetails.movieInfo.movieSubsets) {
                // Each subset's term is used as its display name, in subset order.
                nameList.add(subset.term);
            }
        }
        return nameList;
    }

    /**
     * 更新下载模块显示状态
     * 状态：0 未下载，1 下载中，2 已下载
     */
    public void updateDownloadCMListByDownloadService(DownloadService.DownloadBinder downloadBinder) {
        // Without a bound download service the models keep whatever status they had.
        if (downloadBinder == null) {
            return;
        }
        // The single-subset model reads the playInfo at downloadQualityIndex with no size check,
        // unlike the multi-subset loops below.
        if (!movieDetails.showPickSubset()) {
            // 单集

            if (downloadBinder.isDownloading(movieDownloadCM.subset.playInfo.get(downloadQualityIndex))) {
                movieDownloadCM.status = MovieDownloadCM.STATUS_DOWNLOAD;
            } else if (VideoCache.checkIfDownloaded(movieDetails,
                    movieDownloadCM.subset, movieDownloadCM.subset.playInfo.get(downloadQualityIndex))) {
                movieDownloadCM.status = MovieDownloadCM.STATUS_PLAY;
            } else {
                movieDownloadCM.status = MovieDownloadCM.STATUS_NONE;
            }
        } else {
            // 多集
            for (MovieDownloadCM movieDownloadCM : downloadCMList) {
                // Status is set in three passes: reset, then mark downloading, then mark
                // downloaded, so a subset that is both downloading and cached ends up as playable.
                movieDownloadCM.status = MovieDownloadCM.STATUS_NONE; // 重置状态
            }
            for (MovieDownloadCM movieDownloadCM : downloadCMList) {
                // Subsets with fewer qualities than downloadQualityIndex are skipped and stay in
                // the no-download state.
                if (downloadQualityIndex < movieDownloadCM.subset.playInfo.size() &&
                        downloadBinder.isDownloading(movieDownloadCM.subset.playInfo.get(downloadQualityIndex))) {
                    movieDownloadCM.status = MovieDownloadCM.STATUS_DOWNLOAD;
                }
            }
            for (MovieDownloadCM movieDownloadCM : downloadCMList) {
                if (downloadQualityIndex < movieDownloadCM.subset.playInfo.size() &&
                        VideoCache.checkIfDownloaded(movieDetails, movieDownloadCM.subset,
                                movieDownloadCM.subset.playInfo.get(downloadQualityIndex))) {
                    movieDownloadCM.status = MovieDownloadCM.STATUS_PLAY;
                }
            }
        }
    }

    /**
     * 检查当前选集是否已下载
     */
    public boolean isCurrentSubsetDownload() {
        // Checks the subset as a whole, not one chosen quality.
        return VideoCache.checkIfDownloaded(movieDetails, currentSubset);
    }

    /**
     * 获取当前选集高级播放信息的本地路径
     */
    public String getCurrentSubsetHighPlayInfoPath() {
        PlayInfo highPlayInfo = null;
        // Every playInfo is checked and the last downloaded one in list order wins, so a later
        // entry in the list takes precedence over an earlier one.
        for (PlayInfo playInfo : currentSubset.playInfo) {
            if (VideoCache.checkIfDownloaded(movieDetails, currentSubset, playInfo)) {
                highPlayInfo = playInfo;
            }
        }
        return VideoCache.getDownloadMovieFile(movieDetails, currentSubset, highPlayInfo).getAbsolutePath();
    }

    /**
     * 获取画质名称列表
     */
    public List<CharSequence> getQualityNameList() {
        List<CharSequence> nameList = new ArrayList<>();
        // Quality names come from the first subset only, so the same index is assumed to name the
        // same quality in every episode.
        for (PlayInfo playInfo : movieDetails.movieInfo.movieSubsets.get(0).playInfo) {    // 依据先第一集的画质
            nameList.add(playInfo.videoFormat);
        }
        return nameList;
    }

    /**
     * 获取当前画质名称
     */
    public String getCurrentQulityName() {
        // Reads the quality name for downloadQualityIndex from the first subset, matching the list
        // built by getQualityNameList.
        return movieDetails.movieInfo.movieSubsets.get(0).playInfo.get(downloadQualityIndex).videoFormat;
    }

    /**
     * 评论影片
     */
    public LoadDataUiTask.OnExecute commentMovieOnExe(final String content) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在发送...");
                    DaixiongHttpUtils.CommentMovieSend commentMovieSend = new DaixiongHttpUtils.CommentMovieSend();
                    // Uses the ID from the loaded details, so the details must have loaded before
                    // a comment is sent.
                    commentMovieSend.movieID = movieDetails.movieInfo.id;
                    commentMovieSend.userID = User.getCurrentUser().userID;
                    commentMovieSend.content = content;
                    DaixiongHttpUtils.commentMovie(commentMovieSend);
                    task.notifySuccess("发送完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * 分享
     */
    public LoadDataUiTask.OnExecute daliyShareOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在分享...");
                    DaixiongHttpUtils.DaliyShareSend daliyShareSend = new DaixiongHttpUtils.DaliyShareSend();
                    // Sends the constructor's movieID rather than the loaded details' ID, so it
                    // can run before the details load.
                    daliyShareSend.movieId = movieID;
                    DaixiongHttpUtils.daliyShare(daliyShareSend);
                    task.notifySuccess("分享完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }


    /**
     * 收藏
     */
    public LoadDataUiTask.OnExecute collectionOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在操作...");
                    // The current favorite flag picks the request: remove by collectionId if
                    // already a favorite, otherwise add by movie and user.
                    if (movieDetails.collection) {
                        DaixiongHttpUtils.DeleteCollection deleteCollection = new DaixiongHttpUtils.DeleteCollection();
                        deleteCollection.collectionId = movieDetails.collectionId;
                        DaixiongHttpUtils.deleteCollection(deleteCollection);
                    } else {
                        DaixiongHttpUtils.MvCollection mvCollection = new DaixiongHttpUtils.MvCollection();
                        mvCollection.movieID = movieID;
                        mvCollection.userID = User.getCurrentUser().userID;
                        DaixiongHttpUtils.colletionMv(mvCollection);
                    }
                    // The local flag flips only after the request succeeds; a failure leaves it as
                    // it was.
                    movieDetails.collection = !movieDetails.collection;
                    task.notifySuccess("操作成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }


    /**
     * 加载回复
     */
    public LoadListPageUiTask.OnLoadListPage loadReplyPerPageOnExe() {
        // Loads the replies under movieComment one page at a time, with the parent comment as the
        // list head.
        return new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override
            protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, final int page, int pageSize) throws Exception {

                // On the first page the parent comment is wrapped as a reply model and placed
                // ahead of the fetched replies.
                if (page == LoadListPageUiTask.DEAFULT_START_PAGE) {
                    MovieCommentReply movComment = new MovieCommentReply(
                            movieComment);
                    MovieCommentReplyCM movieCommentReplyCM = new MovieCommentReplyCM(movComment);
                    tempList.add(movieCommentReplyCM);
                }


                DaixiongHttpUtils.GetMovieCommentReplySend getMovieCommentReplySend = new DaixiongHttpUtils.GetMovieCommentReplySend();
                getMovieCommentReplySend.commentId = movieComment.id;
                getMovieCommentReplySend.page = page;
                getMovieCommentReplySend.size = pageSize;

                List<MovieCommentReply> movieCommentReplyList = DaixiongHttpUtils.getMovieCommentReply(getMovieCommentReplySend);
                if (movieCommentReplyList != null && movieCommentReplyList.size() > 0) {
                    int size = movieCommentReplyList.size();
                    int i = 0;
                    for (MovieCommentReply movieCommentReply : movieCommentReplyList) {
                        MovieCommentReplyCM movieCommentReplyCM = new MovieCommentReplyCM(movieCommentReply);
                        // Floors count down within a page, so three replies get floors 3, 2 and 1
                        // in the order returned; the count restarts on every page.
                        movieCommentReplyCM.movieCommentReply.floor = size - (i++);
                        tempList.add(movieCommentReplyCM);
                    }
                }
            }
        };
    }

    /**
     * 评论回复
     */
    public LoadDataUiTask.OnExecute commentReplyMovieOnExe(final String content) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在发送...");
                    // When commentID equals the top comment's ID the reply goes straight to the
                    // comment; otherwise it answers a reply, sent with that reply as parentId
                    // under the same top comment.
                    if (commentID == movieComment.id) {
                        DaixiongHttpUtils.CommentReplyMovieSend2 commentReplyMovieSend2 = new DaixiongHttpUtils.CommentReplyMovieSend2();
                        commentReplyMovieSend2.commentID = commentID;
                        commentReplyMovieSend2.userID = User.getCurrentUser().userID;
                        commentReplyMovieSend2.content = content;
                        DaixiongHttpUtils.commentReplyMovie2(commentReplyMovieSend2);
                    } else {
                        DaixiongHttpUtils.CommentReplyMovieSend commentReplyMovieSend = new DaixiongHttpUtils.CommentReplyMovieSend();
                        commentReplyMovieSend.commentID = movieComment.id;
                        commentReplyMovieSend.userID = User.getCurrentUser().userID;
                        commentReplyMovieSend.parentId = commentID;
                        commentReplyMovieSend.content = content;
                        DaixiongHttpUtils.commentReplyMovie(commentReplyMovieSend);
                    }
                    task.notifySuccess("发送完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        // Binds this view model to the movie details view class.
        return MovieDetailsView.class;
    }
}
