/*
 * Fetches the current user's system messages and rebuilds cmList from them, with one item per
 * message in server order.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.SystemMessageCM;
import com.quavoza.dxmovie.domain.entity.SysMsg;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.SystemMessageView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageVM extends BaseVM {
    public List<SystemMessageCM> cmList = new ArrayList<SystemMessageCM>();

    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    DaixiongHttpUtils.GetReplayListSend send = new DaixiongHttpUtils.GetReplayListSend();
                    // Needs a current user; a null one throws here and the failure goes to
                    // notifyFail.
                    send.userID = User.getCurrentUser().userID;
                    // The request object is a GetReplayListSend carrying only the user id.
                    List<SysMsg> list = DaixiongHttpUtils.getSysMsgList(send);
                    // Cleared after the fetch returns, so a failed request keeps the earlier
                    // items; a null result leaves the list empty and still reports success.
                    cmList.clear();
                    if (list != null) {
                        for (SysMsg m : list) {
                            cmList.add(new SystemMessageCM(m));
                        }
                    }
                    loadDataUiTask.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDataUiTask.notifyFail(e.getMessage());
                }
            }
        };
    }

    /* ************************************************************************************************************* */
    /* 数据定义 */
    @Override
    public Class<? extends IView> getViewClass() {
        return SystemMessageView.class;
    }
}
