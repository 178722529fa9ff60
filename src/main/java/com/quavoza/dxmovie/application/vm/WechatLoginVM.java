/*
 * Logs in with a WeChat nickname and openid and stores the returned user as the current user. It
 * then refreshes user data and the share text cache and announces the login on the event bus.
 * loadDataOnExe only reports start and success.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.ShareConfigInfoCahce;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils.WechatLgoinSend;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.quavoza.dxmovie.ui.view.WechatLoginView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadDataUiTask.OnExecute;
import com.solravia.android.utils.BusUtils;

public class WechatLoginVM extends BaseVM {
	public User user;

	public OnExecute loadDataOnExe() {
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

	public OnExecute loginOnExe(final String nickName, final String openid) {
		return new LoadDataUiTask.OnExecute() {
			@Override
			public void onExecute(LoadDataUiTask task) {
				try {
					task.notifyStart("正在加载...");
					WechatLgoinSend login = new WechatLgoinSend();
					login.nickName = nickName;
					// identityType is the fixed constant from WechatLgoinSend, and the openid
					// travels in wxflag.
					login.identityType = WechatLgoinSend.INDENTITY_TYPE;
					login.wxflag = openid;
					user = DaixiongHttpUtils.wechatLogin(login);
					// The current user is replaced before updateUser runs; if a later step throws,
					// that replacement stays even though the task reports failure.
					User.updateCurrentUser(user);
					DaixiongHttpUtils.updateUser();

                        ShareConfigInfoCahce.update(DaixiongHttpUtils.getTextShare());
                        // The event with 1 is posted only if User.isLogin() is true after the
                        // steps above.
                        if (User.isLogin()) {
                            BusUtils.post(new OnLoginActionEvent(1));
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
		return WechatLoginView.class;
	}
}
