/*
 * View model for the comment-message screen. Its load task fetches the current user's reply list
 * from the server and wraps each entry in a CommentMsgCM for display.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.CommentMsgCM;
import com.quavoza.dxmovie.domain.entity.CommentMsg;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.CommentMsgView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

 @SuppressWarnings("unused")
public class CommentMsgVM extends BaseVM {
    public List<CommentMsgCM> cmList = new ArrayList<>();

    public LoadDataUiTask.OnExecute loadDataOnExe(){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.GetReplayListSend getReplayListSend = new DaixiongHttpUtils.GetReplayListSend();
                    getReplayListSend.userID = User.getCurrentUser().userID;
                    // The request carries only the current user's ID, read when the task runs.
                    List<CommentMsg> commentMsgList = DaixiongHttpUtils.getCommentMsgList(getReplayListSend);
                    // A null result is treated as no messages and still reports success. The list
                    // is never cleared, so each run appends to whatever earlier runs added.
                    if (commentMsgList != null) {
                        for (CommentMsg c : commentMsgList) {
                            cmList.add(new CommentMsgCM(c));
                        }
                    }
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
        return CommentMsgView.class;
    }
}
