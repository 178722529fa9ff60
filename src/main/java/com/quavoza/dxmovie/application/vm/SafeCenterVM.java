/*
 * Backs the account security screen: a load task that makes no request, a task that binds a WeChat
 * account to the current user, and a helper that masks the user's bound mobile number. The bind
 * task and the masking helper both read User.getCurrentUser(), so a current user must exist before
 * either runs.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.SafeCenterView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class SafeCenterVM extends BaseVM {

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
     * The openid argument is sent as wxflag; nickName and unionId keep their own names in the
     * request.
     */
    public LoadDataUiTask.OnExecute wechatBindOnExe(final String nickName, final String openid, final String unionId) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在绑定...");

                    DaixiongHttpUtils.WechatBindSend send = new DaixiongHttpUtils.WechatBindSend();
                    send.userID = User.getCurrentUser().userID;
                    send.wxflag = openid;
                    send.unionId = unionId;
                    send.nickName = nickName;
                    DaixiongHttpUtils.wechatBind(send);
                    // Runs only after wechatBind returns normally, so a failed bind skips this
                    // user refresh.
                    DaixiongHttpUtils.updateUser();

                    loadDataUiTask.notifySuccess("绑定完成");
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
        return SafeCenterView.class;
    }

    /* ************************************************************************************************************* */
    /* 逻辑代码 */
    public String getMobileString() {
        // bindMobile must be non-null and at least 6 characters long, or substring throws.
        String mobile = User.getCurrentUser().bindMobile;
        // Keeps the first six characters and the last four, with "****" between them; e.g.
        // "13812345678" gives "138123****5678". With fewer than 10 characters the kept parts
        // overlap.
        StringBuffer sb = new StringBuffer();
        sb.append(mobile.substring(0, 6));
        sb.append("****");
        sb.append(mobile.substring(mobile.length() - 4, mobile.length()));
        return sb.toString();
    }
}
