/*
 * Finishes a code-based login, possibly carrying WeChat identity fields, for MoblieCodeSendView.
 * getCodeOnExe requests a validation code for the number passed in. loginOnExe uses the mobile,
 * loginType and identity fields set on this object, plus the entered code. After login it stores
 * the user, refreshes it, and updates ShareConfigInfoCahce from getTextShare. Then it posts
 * OnLoginActionEvent(1).
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.ShareConfigInfoCahce;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.quavoza.dxmovie.ui.view.MoblieCodeSendView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.utils.BusUtils;

public class MoblieCodeSendVM extends BaseVM {
    public String openid;
    public String unionid;
    public String name;
    public String loginType;
    /**
     * The number used by loginOnExe. getCodeOnExe takes its own mobile parameter instead of
     * reading this field.
     */
    public String mobile;
    @Override
    public Class<? extends IView> getViewClass() {
        return MoblieCodeSendView.class;
    }
    public LoadDataUiTask.OnExecute loadDataOnExe() {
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
    /**
     * The parameter is sent unchanged, with no country prefix added here, unlike
     * MobileCodeLoginVM.
     */
    public LoadDataUiTask.OnExecute getCodeOnExe(final String mobile) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在获取...");
                    DaixiongHttpUtils.SendValidateCodeSend send = new DaixiongHttpUtils.SendValidateCodeSend();
                    send.mobile = mobile;
                    DaixiongHttpUtils.sendValidateCode(send);
                    task.notifySuccess("获取完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
    public LoadDataUiTask.OnExecute loginOnExe(final String code) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.NewLoginSend send = new DaixiongHttpUtils.NewLoginSend();
                    // The constant is the receiver of equals, so a null loginType simply skips
                    // this branch. The openid, name and unionid fields are sent only for WX_LOGIN.
                    if (DaixiongHttpUtils.NewLoginSend.WX_LOGIN.equals(loginType)) {
                        send.wxflag = openid;
                        send.nickName = name;
                        send.unionId = unionid;
                    }
                    send.mobile = mobile;
                    send.validateCode = code;
                    // loginType is always sent as the identity type, whatever its value, including
                    // null.
                    send.identityType = loginType;
                    User user = DaixiongHttpUtils.login(send);
                    User.updateCurrentUser(user);
                    DaixiongHttpUtils.updateUser();
                    // Runs only after the login and user refresh succeed. A failure here happens
                    // after the current user is already stored, and it stops the login event from
                    // being posted.
                    ShareConfigInfoCahce.update(DaixiongHttpUtils.getTextShare());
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
