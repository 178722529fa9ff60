/*
 * Fetches the home task list, rebuilds pickCMList from it with one item per task, and refreshes
 * the user when a list came back.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.ShouyeTaskPickCM;
import com.quavoza.dxmovie.domain.entity.ShouyeTask;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.ShouyeRenwuView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class ShouyeRenwuVM extends BaseVM {
    /**
     * Rebuilt on every load; items follow the server's order.
     */
    public List<ShouyeTaskPickCM> pickCMList = new ArrayList<>();

    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    List<ShouyeTask> list = DaixiongHttpUtils.getShouyeTaskList();
                    // Cleared only after the fetch returns, so a fetch that throws leaves the
                    // previous items in place.
                    pickCMList.clear();
                    // A null result leaves the list empty and skips updateUser, but still reports
                    // success.
                    if (list != null) {
                        for (ShouyeTask s : list) {
                            pickCMList.add(new ShouyeTaskPickCM(s));
                        }
                        DaixiongHttpUtils.updateUser();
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
        return ShouyeRenwuView.class;
    }

}
