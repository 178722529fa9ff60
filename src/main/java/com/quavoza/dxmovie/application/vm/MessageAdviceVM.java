/*
 * Loads the current user's replies through getReplayList and wraps each MessageAdvice in a
 * MessageAdviceCM in cmList, for MessageAdviceView. The callback reports start, success or the
 * exception's message to its LoadDataUiTask.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.MessageAdviceCM;
import com.quavoza.dxmovie.domain.entity.MessageAdvice;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MessageAdviceView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class MessageAdviceVM extends BaseVM {
    public List<MessageAdviceCM> cmList = new ArrayList<MessageAdviceCM>();

    @Override
    public Class<? extends IView> getViewClass() {
        return MessageAdviceView.class;
    }

    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.GetReplayListSend send = new DaixiongHttpUtils.GetReplayListSend();
                    // Takes the id from User.getCurrentUser() each time the task runs.
                    send.userID = User.getCurrentUser().userID;
                    List<MessageAdvice> adviceList = DaixiongHttpUtils.getReplayList(send);
                    // Cleared after the request returns, so a failed request keeps the old
                    // entries. A null list ends with cmList empty, and the task still succeeds.
                    cmList.clear();
                    if (adviceList != null) {
                        for (MessageAdvice messageAdvice : adviceList) {
                            cmList.add(new MessageAdviceCM(messageAdvice));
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
}
