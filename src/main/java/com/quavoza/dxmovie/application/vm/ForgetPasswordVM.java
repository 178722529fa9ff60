/*
 * View model for the forgotten-password flow. A load task sets the default country, and one task
 * requests a validation code for a number built from a country prefix and a mobile. Another task
 * checks a code against a mobile number through DaixiongHttpUtils. Each task body reports any
 * Exception through notifyFail with its message.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.ForgetPasswordView;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

@SuppressWarnings("unused")
public class ForgetPasswordVM extends BaseVM {

    /**
     * Created along with the view model; its name and prefix hold the defaults only after the load
     * task has run.
     */
    public CountryCode countryCode = new CountryCode();

    public LoadDataUiTask.OnExecute loadDataOnExe(){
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
     * The String parameter countryCode shadows the field of the same name inside this method and
     * its body.
     */
    public LoadDataUiTask.OnExecute getCodeOnExe(final String countryCode, final String mobile){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在获取...");
                    DaixiongHttpUtils.SendValidateCodeSend vaildateCodeSend = new DaixiongHttpUtils.SendValidateCodeSend();
                    // Prefix and number are joined with no separator, so "+86" and "1380000"
                    // become "+861380000".
                    vaildateCodeSend.mobile = countryCode + mobile;
                    vaildateCodeSend.codeType = DaixiongHttpUtils.SendValidateCodeSend.CODE_TYPE_REGISTER;
                    DaixiongHttpUtils.sendValidateCode(vaildateCodeSend);
                    task.notifySuccess("获取完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    public LoadDataUiTask.OnExecute validateCode(final String validateCode, final String mobile){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在验证");
                    DaixiongHttpUtils.CodeSend codeSend = new DaixiongHttpUtils.CodeSend();
                    // The mobile is sent exactly as passed; no country prefix is added here.
                    codeSend.mobile = mobile;
                    codeSend.validateCode = validateCode;
                    DaixiongHttpUtils.validateCode(codeSend);
                    task.notifySuccess("验证完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return ForgetPasswordView.class;
    }
}
