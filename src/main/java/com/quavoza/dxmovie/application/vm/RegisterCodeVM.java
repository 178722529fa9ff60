/*
 * Builds the three tasks for the code-and-register step of sign-up; each task reports start, runs
 * its requests, then reports success, or reports failure with the exception's message. The public
 * fields inviteCode, mobile and countryCode are read when a task runs, not when it is created, so
 * they must be filled in before the task executes. Both getCodeOnExe and registerOnExe send the
 * number as the dial code joined to the local number.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.RegisterCodeView;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class RegisterCodeVM extends BaseVM {
    /**
     * Copied into the register request as is, with no check for null or empty.
     */
    public String inviteCode; // 引荐码
    public String mobile; // 手机
    /**
     * Starts null; getCodeOnExe and registerOnExe read countryCode.countryCode, so a null here
     * throws inside the try and is reported through notifyFail.
     */
    public CountryCode countryCode; // 国家码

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

    public LoadDataUiTask.OnExecute getCodeOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在获取...");
                    DaixiongHttpUtils.SendValidateCodeSend send = new DaixiongHttpUtils.SendValidateCodeSend();
                    // Plain string joining with no separator, e.g. "+86" and "13800000000" give
                    // "+8613800000000".
                    send.mobile = countryCode.countryCode + mobile;
                    send.codeType = DaixiongHttpUtils.SendValidateCodeSend.CODE_TYPE_REGISTER;
                    DaixiongHttpUtils.sendValidateCode(send);
                    // Reached only if sendValidateCode returns without throwing; any exception
                    // skips it and goes to notifyFail.
                    loadDataUiTask.notifySuccess("获取完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDataUiTask.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * code and passwd are captured when the task is built, while mobile, countryCode and
     * inviteCode are read from the fields when it runs.
     */
    public LoadDataUiTask.OnExecute registerOnExe(final String code, final String passwd) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在注册...");
                    DaixiongHttpUtils.RegisterSend send = new DaixiongHttpUtils.RegisterSend();
                    send.mobile = countryCode.countryCode + mobile;
                    send.inviteCode = inviteCode;
                    send.pwd = passwd;
                    send.validateCode = code;
                    // Success is reported only after this call returns normally.
                    DaixiongHttpUtils.register(send);
                    loadDataUiTask.notifySuccess("注册成功");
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
        return RegisterCodeView.class;
    }

}
