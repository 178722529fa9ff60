/*
 * View model for the change-password screen, offering three task bodies. The first is an empty
 * load step, and the second requests a validation code for the current user's bound mobile. The
 * third submits a code with the new password. Each body reads the current user only when it runs,
 * and reports any Exception through notifyFail with its message.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.ChangePWDView;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

@SuppressWarnings("unused")
public class ChangePWDVM extends BaseVM {
    public CountryCode countryCode;

    /**
     * Performs no work between start and success, so the task completes as soon as it runs.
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

    public LoadDataUiTask.OnExecute getCodeOnExe(){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在发送...");
                    DaixiongHttpUtils.SendValidateCodeSend vaildateCodeSend = new DaixiongHttpUtils.SendValidateCodeSend();
                    // The code request uses the bound mobile stored on the current user, not a
                    // number entered on screen.
                    vaildateCodeSend.mobile = User.getCurrentUser().bindMobile;
                    vaildateCodeSend.codeType = DaixiongHttpUtils.SendValidateCodeSend.CODE_TYPE_REGISTER;
                    DaixiongHttpUtils.sendValidateCode(vaildateCodeSend);
                    task.notifySuccess("发送成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * code and pwd are captured now and sent unchanged when the task runs. A throwing server call
     * leaves notifySuccess unreached.
     */
    public LoadDataUiTask.OnExecute changepwdOnExe(final String code, final String pwd){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在更改...");
                    DaixiongHttpUtils.ChangePwd changePwd = new DaixiongHttpUtils.ChangePwd();
                    // Both bindMobile and mobile carry the same stored number from the current
                    // user.
                    changePwd.bindMobile = User.getCurrentUser().bindMobile;
                    changePwd.mobile = User.getCurrentUser().bindMobile;
                    changePwd.pwd = pwd;
                    changePwd.validateCode = code;
                    changePwd.userID = User.getCurrentUser().userID;
                    DaixiongHttpUtils.changePwd(changePwd);
                    task.notifySuccess("更改成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }


    @Override
    public Class<? extends IView> getViewClass() {
        return ChangePWDView.class;
    }
}
