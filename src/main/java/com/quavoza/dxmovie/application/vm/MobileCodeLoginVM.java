/*
 * Holds state for MobileCodeLoginView. The country code is set to a default, and it is used as a
 * prefix on the phone number when a validation code is requested. loadDataOnExe must run before
 * getCodeOnExe, or the prefix is whatever the new CountryCode holds by default. The openid,
 * unionid, name and loginType fields are only stored here.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MobileCodeLoginView;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class MobileCodeLoginVM extends BaseVM {
    /**
     * Filled in by loadDataOnExe; getCodeOnExe reads its countryCode field when it runs.
     */
    public CountryCode countryCode = new CountryCode();
    public String openid;
    public String unionid;
    public String name;
    public String loginType;
    @Override
    public Class<? extends IView> getViewClass() {
        return MobileCodeLoginView.class;
    }
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // Sets the default to China with dialing prefix +86 each time the load runs,
                    // replacing any earlier choice.
                    countryCode.countryName = "中国";
                    countryCode.countryCode = "+86";
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
    public LoadDataUiTask.OnExecute getCodeOnExe(final String mobile) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在获取...");
                    DaixiongHttpUtils.SendValidateCodeSend send = new DaixiongHttpUtils.SendValidateCodeSend();
                    // The prefix is joined directly to the number with no separator, so "+86" and
                    // "5551234" give "+865551234".
                    send.mobile = countryCode.countryCode + mobile;
                    DaixiongHttpUtils.sendValidateCode(send);
                    task.notifySuccess("获取完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
}
