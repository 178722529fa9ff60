/*
 * Holds the number and validation code handed to the constructor, and builds a task that sends a
 * password reset. The reset request takes the validation code from the field, but the mobile
 * number and new password from the task's parameters.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.ResetPasswordView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class ResetPasswordVM extends BaseVM {
    public String mobileNumber;//手机号
    public String code;//验证码

    /**
     * Both values are stored as given; resetPassword reads only code, not mobileNumber.
     */
    public ResetPasswordVM(String mobileNumber, String code) {
        this.mobileNumber = mobileNumber;
        this.code = code;
    }

    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    loadDataUiTask.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDataUiTask.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * The request's bindMobile comes from the bindMoible argument, not from the mobileNumber field
     * set in the constructor.
     */
    public LoadDataUiTask.OnExecute resetPassword(final String pwd, final String bindMoible){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在重置密码");
                    DaixiongHttpUtils.ResetPasswordSend send = new DaixiongHttpUtils.ResetPasswordSend();
                    send.pwd = pwd;
                    send.bindMobile = bindMoible;
                    send.validateCode = code;
                    // If this throws, notifySuccess is skipped and the exception message goes to
                    // notifyFail.
                    DaixiongHttpUtils.resetPassword(send);
                    loadDataUiTask.notifySuccess("重置密码完成");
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
        return ResetPasswordView.class;
    }

}
