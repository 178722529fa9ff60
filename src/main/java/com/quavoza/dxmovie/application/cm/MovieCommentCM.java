/*
 * Wraps a MovieComment for MovieCommentCell and supplies a task that likes the comment on the
 * server and then raises the local like count.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.MovieComment;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.cell.MovieCommentCell;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class MovieCommentCM extends BaseVM {
    public MovieComment movieComment;

    public MovieCommentCM(MovieComment movieComment) {
        this.movieComment = movieComment;
    }

    /**
     * Sends a LikeMovieComment request carrying this comment's id in its movieId field and the
     * current user's userID; any exception from the user lookup or the request ends in notifyFail
     * with its message.
     */
    public LoadDataUiTask.OnExecute likeOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在操作...");
                    DaixiongHttpUtils.LikeMovieComment send = new DaixiongHttpUtils.LikeMovieComment();
                    send.movieId = movieComment.id;
                    send.userID = User.getCurrentUser().userID;
                    DaixiongHttpUtils.likeMovieComment(send);
                    // Reached only after the request returns without throwing, so a failed like
                    // leaves the shown count as it was; the count is not reloaded from the server.
                    movieComment.admireNum ++;
                    task.notifySuccess("操作完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }};
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieCommentCell.class; }
}
