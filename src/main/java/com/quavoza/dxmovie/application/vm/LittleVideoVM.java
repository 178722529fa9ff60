/*
 * View model for the little-video screen that names LittleVideoView and offers a load task body
 * with no work between its start and success notices.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.ui.view.LittleVideoView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

@SuppressWarnings("unused")
public class LittleVideoVM extends BaseVM {

    /**
     * The task ends in success as soon as it runs; notifyFail is reached only if a notify call
     * throws.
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

    @Override
    public Class<? extends IView> getViewClass() {
        return LittleVideoView.class;
    }
}
