/*
 * Fetches two configs at start-up and caches each one in turn, reporting failure if either request
 * or cache call throws. Unlike the other view models here, it does not extend BaseVM and names no
 * view class.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.domain.entity.MainTabConfig;
import com.quavoza.dxmovie.domain.entity.TaskConfig;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class SplashVM {
    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadDataUiTask.OnExecute loadConfigOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    // The tab config is cached before the task config is fetched, so if the second
                    // request fails the first is still cached.
                    MainTabConfig mainTabConfig = DaixiongHttpUtils.getMainTabConfig();
                    mainTabConfig.cache(); // 缓存接口数据

                    TaskConfig taskConfig = DaixiongHttpUtils.getTaskConfig();
                    taskConfig.cache();
                    loadDataUiTask.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDataUiTask.notifyFail(e.getMessage());
                }
            }
        };
    }

}
