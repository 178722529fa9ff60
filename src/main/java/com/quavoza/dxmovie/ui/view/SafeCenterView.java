/*
 * Shows the account's mobile number and bound WeChat nickname, and offers WeChat binding and a
 * password change. bind fills both labels from the current User when someone is logged in and
 * clears them otherwise, and it runs again after a successful bind so the labels refresh. Binding
 * first runs a WeChat login through UMLoginUtils, then sends the returned name, openid and unionid
 * to vm.wechatBindOnExe through TaskUtils. The password screen opens only when
 * DaixiongConfig.gotoLoginIfNeed returns true.
 */
package com.quavoza.dxmovie.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.SafeCenterVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.UMLoginUtils;
import com.quavoza.dxmovie.ui.activity.ChangePWDActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

@Layout(id = R.layout.view_safe_center)
public class SafeCenterView extends BaseView {
    @ViewById(id = R.id.phoneNumTV)
    private TextView      phoneNumTV;
    @ViewById(id = R.id.changePwdTV)
    private TextView      changePwdTV;
    @ViewById(id = R.id.bindWechatLL)
    private LinearLayout  bindWechatLL;
    @ViewById(id = R.id.bindWechatTV)
    private TextView      bindWechatTV;

    /**
     * Set in bind and reused by the WeChat callback, which passes it back into bind.
     */
    private SafeCenterVM vm;

    public SafeCenterView(Context context) {
        super(context);
        init(context, null);
    }

    public SafeCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void bind(IViewModel model) {
        vm = (SafeCenterVM)model;

        // With no logged-in user both labels are emptied, so no earlier account data stays on
        // screen.
        if (User.isLogin()) {
            phoneNumTV.setText(vm.getMobileString());
            bindWechatTV.setText(User.getCurrentUser().wxNickName);
        } else {
            phoneNumTV.setText("");
            bindWechatTV.setText("");
        }
    }

    /** 绑定微信 */
    @ViewClick(ids = {R.id.bindWechatLL})
    private void bindWechatLL(View v) {
        // A click does nothing when WeChat is already bound; getCurrentUser is called without a
        // login check, so a current user has to exist here.
        if (!User.getCurrentUser().isBindWechat()) {
            UMLoginUtils.login((Activity)getContext(), SHARE_MEDIA.WEIXIN, new UMLoginUtils.OnSuccessListener() {
                @Override
                public void onSuccess(UMLoginUtils.ThridLoginRecv recv) {
                    TaskUtils.loadData(getContext(), vm.wechatBindOnExe(recv.name, recv.openid, recv.unionid), new DialogProcesser(getContext()) {
                        @Override
                        protected void onSuccess(Object data) {
                            // Calling bind again with the same vm rereads the current User to
                            // refresh both labels, and the task's result is then shown as a
                            // message.
                            SafeCenterView.this.bind(vm);
                            UiUtils.show(data);
                        }
                    });
                }
            });
        }
    }

    /** 修改密码 */
    @ViewClick(ids = R.id.changePwdTV)
    private void changePwdTV(View view) {
        if (DaixiongConfig.gotoLoginIfNeed()) {
            ActivityUtils.startActivity(ChangePWDActivity.class);
        }
    }
}
