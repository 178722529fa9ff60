/*
 * Holds the first sign-up screen's state: a country code object and an agree flag that starts
 * true. Its load task writes a default country name and dial code into that object before
 * reporting success.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.ui.view.RegisterView;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class RegisterVM extends BaseVM {
    /**
     * Created at construction, so the load task can set its fields without a null check.
     */
    public CountryCode countryCode = new CountryCode();
    public boolean agree = true;

    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    // Overwrites whatever was in countryCode on every run, so a country picked
                    // before loading is replaced by this default.
                    countryCode.countryName = "中国";
                    countryCode.countryCode = "+86";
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
        return RegisterView.class;
    }

}
