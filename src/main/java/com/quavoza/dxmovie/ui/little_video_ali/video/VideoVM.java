/*
 * Builds deferred network actions for the short-video screen. Each method captures its arguments
 * and returns a LoadDataUiTask.OnExecute whose onExecute makes one DaixiongHttpUtils call: sending
 * a comment, liking, loading comments, toggling a favorite, reporting, or recording play progress.
 * Every body reports through the task in the same order: notifyStart, then the request, then
 * notifySuccess. Any exception becomes notifyFail with its message instead of propagating. Only
 * the comment loader writes shared state, refilling cmList for the caller to read after success.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video;

import com.quavoza.dxmovie.domain.entity.MovieComment;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.little_video_ali.video.videolist.CommnetDetailsCM;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class VideoVM {
    /**
     * Written only by commentOnExe, inside onExecute. Read it after that task reports success.
     */
    public List<CommnetDetailsCM> cmList = new ArrayList<>();

    public LoadDataUiTask.OnExecute commentSendOnExe(final long movieID, final String content) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在获取...");
                    DaixiongHttpUtils.CommentMovieSend commentMovieSend = new DaixiongHttpUtils.CommentMovieSend();
                    // The current user is read when the task runs, not when the OnExecute is
                    // built. If getCurrentUser() returns null, the resulting NullPointerException
                    // is caught below and reported through notifyFail.
                    commentMovieSend.userID = User.getCurrentUser().userID;
                    commentMovieSend.movieID = movieID;
                    commentMovieSend.content = content;
                    DaixiongHttpUtils.commentMovie(commentMovieSend);
                    task.notifySuccess("获取完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    public LoadDataUiTask.OnExecute dianZanOnExe(final long movieID) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("点赞中...");
                    DaixiongHttpUtils.MovieLikeOrHateSend movieLikeOrHateSend = new DaixiongHttpUtils.MovieLikeOrHateSend();
                    movieLikeOrHateSend.userID = User.getCurrentUser().userID;
                    movieLikeOrHateSend.movieId = movieID;
                    // The type is fixed to TYPE_LIKE, so this action never sends any other type.
                    movieLikeOrHateSend.type = DaixiongHttpUtils.MovieLikeOrHateSend.TYPE_LIKE;
                    DaixiongHttpUtils.movieLikeOrHate(movieLikeOrHateSend);
                    task.notifySuccess("点赞成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    public LoadDataUiTask.OnExecute commentOnExe(final long movieID) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在获取评论...");
                    DaixiongHttpUtils.GetMovieCommentSend getMovieCommentSend = new DaixiongHttpUtils.GetMovieCommentSend();
                    getMovieCommentSend.movieID = movieID;
                    // Only page 1 with size 100 is requested, so a movie with 150 comments yields
                    // at most 100 entries.
                    getMovieCommentSend.sortType = DaixiongHttpUtils.GetMovieCommentSend.SORT_TIME;
                    getMovieCommentSend.page = 1;
                    getMovieCommentSend.size = 100;
                    // The list is cleared before the request, so a failed fetch leaves it empty
                    // rather than holding the previous results.
                    cmList.clear();
                    List<MovieComment> movieCommentList = DaixiongHttpUtils.getMovieComment(getMovieCommentSend);
                    // A null or empty result still reports success, with cmList left empty.
                    if (movieCommentList != null && movieCommentList.size() > 0){
                        for ( MovieComment movieComment : movieCommentList ) {
                            cmList.add(new CommnetDetailsCM(movieComment));
                        }
                    }
                    task.notifySuccess("评论获取成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    public LoadDataUiTask.OnExecute collectOnExe(final MovieDetails movieDetails) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在收藏...");
                    // The request depends on the current flag. If it is true, the favorite is
                    // deleted by collectionId. If it is false, a new favorite is created for this
                    // movie and the current user.
                    if(movieDetails.collection){
                        DaixiongHttpUtils.DeleteCollection deleteCollection = new DaixiongHttpUtils.DeleteCollection();
                        deleteCollection.collectionId = movieDetails.collectionId;
                        DaixiongHttpUtils.deleteCollection(deleteCollection);
                    }else{
                        DaixiongHttpUtils.MvCollection mvCollection = new DaixiongHttpUtils.MvCollection();
                        mvCollection.movieID = movieDetails.movieInfo.id;
                        mvCollection.userID = User.getCurrentUser().userID;
                        DaixiongHttpUtils.colletionMv(mvCollection);
                    }
                    // The flag flips only after the request returned without throwing, so a failed
                    // call leaves movieDetails unchanged. The same success message is sent in both
                    // directions.
                    movieDetails.collection = !movieDetails.collection;
                    task.notifySuccess("收藏成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    public LoadDataUiTask.OnExecute reportXiaoshipinOnExe(final String content) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在举报...");
                    DaixiongHttpUtils.SendReportXiaoshipin sendReportXiaoshipin = new DaixiongHttpUtils.SendReportXiaoshipin();
                    // The report text goes in the name field, and no movie or user id is attached.
                    sendReportXiaoshipin.name = content;
                    DaixiongHttpUtils.reportXiaoshipin(sendReportXiaoshipin);
                    task.notifySuccess("举报成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    public LoadDataUiTask.OnExecute recordPlayHistoryOnExe(final long offset, final MovieDetails movieDetails) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在更新...");
                    // Users who are not logged in skip the request entirely but still receive
                    // notifySuccess.
                    if(User.isLogin()) {
                        DaixiongHttpUtils.RecordPlayHistorySend recordPlayHistorySend = new DaixiongHttpUtils.RecordPlayHistorySend();
                        recordPlayHistorySend.movieId = movieDetails.movieInfo.id;
                        recordPlayHistorySend.userID = User.getCurrentUser().userID;
                        // The first subset of the movie is always the one recorded. An empty
                        // movieSubsets list throws IndexOutOfBoundsException, which is caught and
                        // reported as a failure.
                        recordPlayHistorySend.subsetId = movieDetails.movieInfo.movieSubsets.get(0).id;
                        // Integer division truncates to whole seconds, so an offset of 65900 is
                        // sent as 65.
                        recordPlayHistorySend.second = offset/1000;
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
}
