/*
 * Models one row of a comment thread, where floor 0 is the comment itself and other floors are
 * replies, and provides tasks to like the row or reply to it. Both tasks choose their request type
 * from floor, read the current user's userID, and report through notifyStart, notifySuccess or
 * notifyFail. Liking also raises the local admireNum, while replying changes no local state.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.MovieCommentReply;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.cell.MovieCommentReplyCell;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class MovieCommentReplyCM extends BaseVM {
    public MovieCommentReply movieCommentReply;

    public MovieCommentReplyCM(MovieCommentReply movieCommentReply) {
        this.movieCommentReply = movieCommentReply;
    }

    public LoadDataUiTask.OnExecute likeOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在操作...");
                    // Floor 0 is liked through the comment request, with this row's id in movieId
                    // as in MovieCommentCM; every other floor uses the reply request keyed by
                    // commentId.
                    if (movieCommentReply.floor == 0) {
                        DaixiongHttpUtils.LikeMovieComment send = new DaixiongHttpUtils.LikeMovieComment();
                        send.movieId = movieCommentReply.id;
                        send.userID = User.getCurrentUser().userID;
                        // On either branch the count rises only after the request returns, so an
                        // exception leaves admireNum unchanged.
                        DaixiongHttpUtils.likeMovieComment(send);
                        movieCommentReply.admireNum ++; // 点赞数增加
                    } else {
                        DaixiongHttpUtils.LikeMovieCommentReply send = new DaixiongHttpUtils.LikeMovieCommentReply();
                        send.commentId = movieCommentReply.id;
                        send.userID = User.getCurrentUser().userID;
                        DaixiongHttpUtils.likeMovieCommentReply(send);
                        movieCommentReply.admireNum ++; // 点赞数增加
                    }
                    task.notifySuccess("操作完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }};
    }

    /**
     * Replies to this row with content; a reply to another floor also names the top comment's id.
     */
    public LoadDataUiTask.OnExecute replyCommentOnExe(final long commentID, final String content) {
        return new LoadDataUiTask.OnExecute() {
            @Override public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在评论...");
                    // Floor 0 sends only this row's id as commentID, so the commentID argument is
                    // ignored in this branch.
                    if (movieCommentReply.floor == 0) {
                        DaixiongHttpUtils.CommentReplyMovieSend2 send = new DaixiongHttpUtils.CommentReplyMovieSend2();
                        send.commentID = movieCommentReply.id;
                        send.userID = User.getCurrentUser().userID;
                        send.content = content;
                        DaixiongHttpUtils.commentReplyMovie2(send);
                    } else {
                        DaixiongHttpUtils.CommentReplyMovieSend send = new DaixiongHttpUtils.CommentReplyMovieSend();
                        // Other floors name the top comment through the caller's commentID and
                        // this row through parentId; for example commentID 12 on a row with id 57
                        // sends commentID 12 and parentId 57.
                        send.commentID = commentID;
                        send.parentId = movieCommentReply.id;
                        send.userID = User.getCurrentUser().userID;
                        send.content = content;
                        DaixiongHttpUtils.commentReplyMovie(send);
                    }
                    // No local list or count changes after a reply; only the task status reports
                    // the outcome.
                    task.notifySuccess("评论完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }};
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieCommentReplyCell.class; }
}
