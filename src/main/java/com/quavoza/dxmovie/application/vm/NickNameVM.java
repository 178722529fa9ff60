/*
 * Gives the nickname screen two tasks: a load step that does no work and only reports start and
 * success, and a change step that sends the new nickname to the server and then calls updateUser.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.NickNameView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class NickNameVM extends BaseVM {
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
     * The captured nickName is sent as is, with no checks here. Success is reported only if
     * changeInfo and then updateUser both return without throwing, so a failure in updateUser
     * reports failure even after the change was sent.
     */
    public LoadDataUiTask.OnExecute changeNickName(final String nickName) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在修改...");
                    DaixiongHttpUtils.PersonInfo personInfo = new DaixiongHttpUtils.PersonInfo();
                    personInfo.nickName = nickName;
                    DaixiongHttpUtils.changeInfo(personInfo);
                    DaixiongHttpUtils.updateUser();
                    task.notifySuccess("修改成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return NickNameView.class;
    }
}
