/*
 * Backs MessageView with four callbacks for LoadDataUiTask. The first only reports start and
 * success, doing no work in between. The other three each build a GetReplayListSend carrying the
 * current user's id and pass it to one DaixiongHttpUtils call: systemMessageRead, movieCommentRead
 * or feedbackRead. None of them store a result; the task sees only success or the exception's
 * message.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MessageView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class MessageVM extends BaseVM {
    @Override
    public Class<? extends IView> getViewClass() {
        return MessageView.class;
    }
    /**
     * Does nothing between notifyStart and notifySuccess, so it only lets the task run its start
     * and success handling.
     */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");

                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
    /**
     * Sends the current user's id to systemMessageRead; nothing from the response is kept.
     */
    public LoadDataUiTask.OnExecute sysmsgOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.GetReplayListSend send = new DaixiongHttpUtils.GetReplayListSend();
                    // The same request type as getReplayList is reused here, filled only with
                    // userID.
                    send.userID = User.getCurrentUser().userID;
                    DaixiongHttpUtils.systemMessageRead(send);
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
    /**
     * The same request shape as sysmsgOnExe, but sent to movieCommentRead.
     */
    public LoadDataUiTask.OnExecute commmsgExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.GetReplayListSend send = new DaixiongHttpUtils.GetReplayListSend();
                    send.userID = User.getCurrentUser().userID;
                    DaixiongHttpUtils.movieCommentRead(send);
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
    /**
     * The same request shape again, sent to feedbackRead.
     */
    public LoadDataUiTask.OnExecute feedmsgOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.GetReplayListSend send = new DaixiongHttpUtils.GetReplayListSend();
                    send.userID = User.getCurrentUser().userID;
                    DaixiongHttpUtils.feedbackRead(send);
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
}
