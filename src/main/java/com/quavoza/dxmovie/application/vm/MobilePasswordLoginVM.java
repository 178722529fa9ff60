/*
 * Handles phone-and-password login for MobilePasswordLoginView. loadDataOnExe sets the default
 * country code. loginOnExe sends the prefixed number and password, stores the returned user, and
 * refreshes it with updateUser. It then posts OnLoginActionEvent(1) on BusUtils. Each step runs
 * only if the ones before it did not throw.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.quavoza.dxmovie.ui.view.MobilePasswordLoginView;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.utils.BusUtils;

public class MobilePasswordLoginVM extends BaseVM {
    @Override
    public Class<? extends IView> getViewClass() {
        return MobilePasswordLoginView.class;
    }

    public CountryCode countryCode = new CountryCode();

    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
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

    /**
     * The number gets the country prefix directly, as in "+86" plus "5551234" giving "+865551234".
     * The identity type is fixed to IDENTITY_TYPE_MOBILE.
     */
    public LoadDataUiTask.OnExecute loginOnExe(final String mobile, final String passwd) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.LoginSend send = new DaixiongHttpUtils.LoginSend();
                    send.identifier = countryCode.countryCode + mobile;
                    send.credential = passwd;
                    send.identityType = DaixiongHttpUtils.LoginSend.IDENTITY_TYPE_MOBILE;
                    User user = DaixiongHttpUtils.login(send);
                    // Stores the user before updateUser runs. If updateUser then throws, the new
                    // current user is already set but no login event is posted.
                    User.updateCurrentUser(user);
                    DaixiongHttpUtils.updateUser();
                    // Posted only after login and both user updates have returned, right before
                    // success is reported.
                    BusUtils.post(new OnLoginActionEvent(1));
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
}
