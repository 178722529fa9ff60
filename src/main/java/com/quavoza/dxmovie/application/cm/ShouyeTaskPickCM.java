/*
 * Cell model that holds one ShouyeTask for a list cell drawn by ShoueyeTaskPickCell, and supplies
 * a task body that makes the daily sign call and then refreshes the current user through
 * DaixiongHttpUtils.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.ShouyeTask;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.cell.ShoueyeTaskPickCell;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

@SuppressWarnings("unused")
public class ShouyeTaskPickCM extends BaseCM {

    public ShouyeTask taskBean;

    public ShouyeTaskPickCM(ShouyeTask taskBean) {
        this.taskBean = taskBean;
    }

    /**
     * Returns a body for a LoadDataUiTask. The user refresh runs only after the sign call returns
     * without throwing. Any Exception from either call skips notifySuccess and is reported through
     * notifyFail with its message, which may be null.
     */
    public LoadDataUiTask.OnExecute dailySignOnExe(){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.dailySign();
                    DaixiongHttpUtils.updateUser();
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
        return ShoueyeTaskPickCell.class;
    }
}
