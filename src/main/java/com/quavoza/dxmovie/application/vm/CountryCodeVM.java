/*
 * View model for the country-code picker. When its load task runs, it fills a list of group cell
 * models from MobileUtils' country groups.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.GroupCountryCodeCM;
import com.quavoza.dxmovie.ui.view.CountryCodeView;
import com.solravia.android.extra.mobile.CountryGroup;
import com.solravia.android.extra.mobile.MobileUtils;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

 @SuppressWarnings("unused")
public class CountryCodeVM extends BaseVM {

    /**
     * Filled only by the load task and empty until it runs.
     */
    public List<GroupCountryCodeCM> groupCountryCodeCMList = new ArrayList<>();

    public LoadDataUiTask.OnExecute loadDataOnExe(){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // One GroupCountryCodeCM is made per group, in the order the library returns
                    // them. The list is not cleared first, so a second run duplicates every group.
                    for (CountryGroup countryGroup : MobileUtils.getCountryGroupList()) {
                        groupCountryCodeCMList.add(new GroupCountryCodeCM(countryGroup));
                    }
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
        return CountryCodeView.class;
    }
}
