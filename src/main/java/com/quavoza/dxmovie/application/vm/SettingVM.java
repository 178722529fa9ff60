/*
 * Backs the settings screen: its load task fetches upgrade info into a field and refreshes the
 * user, and a second task changes the user's sex and then refreshes the user.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.UpgradeInfo;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.SettingView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class SettingVM extends BaseVM {
    /**
     * Null until the load task's getUpgradeInfo call returns, and set to whatever that call gives.
     */
    public UpgradeInfo upgradeInfo; // 升级信息

    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    // Done before updateUser, so if fetching upgrade info throws, the user refresh
                    // never runs.
                    upgradeInfo = DaixiongHttpUtils.getUpgradeInfo();
                    DaixiongHttpUtils.updateUser();
                    loadDataUiTask.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDataUiTask.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * sex is sent unchanged; no value check happens here.
     */
    public LoadDataUiTask.OnExecute changeSex(final String sex) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在提交...");
                    DaixiongHttpUtils.PersonInfo info = new DaixiongHttpUtils.PersonInfo();
                    // Only sex is set on the PersonInfo; its other fields keep their defaults.
                    info.sex = sex;
                    DaixiongHttpUtils.changeInfo(info);
                    // Runs only after changeInfo returns normally, so a failed change leaves the
                    // user unrefreshed.
                    DaixiongHttpUtils.updateUser();
                    loadDataUiTask.notifySuccess("提交完成");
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
        return SettingView.class;
    }

}
