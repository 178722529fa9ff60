/*
 * Cell model for SmallVideoCell that builds a task body posting a comment on a movie as the
 * current user.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.cell.SmallVideoCell;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

 @SuppressWarnings("unused")
public class SmallVideoCM extends BaseCM{

    /**
     * movieID and content are captured by the returned body and are sent only when the task runs
     * it. The user ID is read at that moment, not when this method is called.
     */
    public LoadDataUiTask.OnExecute sendCommentOnExe(final long movieID, final String content){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.CommentMovieSend commentMovieSend = new DaixiongHttpUtils.CommentMovieSend();
                    commentMovieSend.userID = User.getCurrentUser().userID;
                    commentMovieSend.movieID = movieID;
                    commentMovieSend.content = content;
                    // Any Exception from building or sending the request skips notifySuccess and
                    // goes to notifyFail with its message.
                    DaixiongHttpUtils.commentMovie(commentMovieSend);
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return SmallVideoCell.class;
    }
}
