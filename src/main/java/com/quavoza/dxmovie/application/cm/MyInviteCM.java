/*
 * Wraps one MyInvite entry for MyInviteCell and offers a load task that reports progress without
 * fetching anything.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.MyInvite;
import com.quavoza.dxmovie.ui.cell.MyInviteCell;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class MyInviteCM extends BaseCM {
    public MyInvite invite;

    public MyInviteCM(MyInvite invite) {
        this.invite = invite;
    }

    /**
     * Calls notifyStart and then notifySuccess back to back, the same shape as
     * MovieCategoryCM.loadDataOnExe, so notifyFail runs only if a notify call throws.
     */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }};
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MyInviteCell.class; }
}
