/*
 * View model for the invite-code screen. Its load task does no work, and its submit task sends the
 * entered code with the current user's ID through DaixiongHttpUtils.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.InviteCodeView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

@SuppressWarnings("unused")
public class InviteCodeVM extends BaseVM {
    /**
     * Reports start and success at once, so the screen can show without a server call.
     */
    public LoadDataUiTask.OnExecute loadDataOnExe(){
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
     * The code is captured now and sent unchanged when the task runs. Any Exception thrown while
     * building or sending the request ends in notifyFail with its message instead of success.
     */
    public LoadDataUiTask.OnExecute sendInviteCode(final String code){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在提交...");
                    DaixiongHttpUtils.InviteCode inviteCode = new DaixiongHttpUtils.InviteCode();
                    inviteCode.userId = User.getCurrentUser().userID;
                    inviteCode.inviteCode = code;
                    DaixiongHttpUtils.sendInviteCode(inviteCode);
                    task.notifySuccess("提交成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return InviteCodeView.class;
    }
}
