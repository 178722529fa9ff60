/*
 * Loads invite records into cmList for MyInviteView within a single load task, creating one
 * MyInviteCM per record.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.MyInviteCM;
import com.quavoza.dxmovie.domain.entity.MyInvite;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MyInviteView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class MyInviteVM extends BaseVM {
    public List<MyInviteCM> cmList = new ArrayList<>();

    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.MyInviteParmas inviteParmas = new DaixiongHttpUtils.MyInviteParmas();
                    // Only page 1 with size 20 is requested, and nothing here asks for further
                    // pages.
                    inviteParmas.page = 1;
                    inviteParmas.size = 20;
                    List<MyInvite> myInvite = DaixiongHttpUtils.getMyInvite(inviteParmas);
                    // A null response adds nothing and still reports success; new entries are
                    // appended after any already in cmList.
                    if (myInvite != null){
                    for (MyInvite entity : myInvite) {
                        cmList.add(new MyInviteCM(entity));
                    }
                    }
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    // Any exception from the request ends the task as failed, carrying its
                    // message.
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MyInviteView.class;
    }
}
