/*
 * Offers two login choices and routes each click. The SMS choice opens the mobile-code login
 * screen with loginType "mobile". The WeChat choice first runs third-party authorization through
 * UMLoginUtils, then passes the returned name and openid to the view model's login task, which
 * runs under a progress dialog. When that task succeeds, a userID of 0 sends the user to the
 * mobile-code screen carrying the WeChat identifiers. Any other userID returns to or opens the
 * main screen. bind must run before a WeChat click, since the callbacks read vm.
 */
package com.quavoza.dxmovie.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.WechatLoginVM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.infrastructure.utils.UMLoginUtils;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.activity.MobileCodeLoginActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;
import com.umeng.socialize.bean.SHARE_MEDIA;

@Layout(id = R.layout.view_wechat_login)
public class WechatLoginView extends BaseView {
    @ViewById(id = R.id.gotoWebTV)
    private TextView gotoWebTV;
    @ViewById(id = R.id.wechatLoginLL)
    private LinearLayout wechatLoginLL;
    @ViewById(id = R.id.messageLoginLL)
    private LinearLayout messageLoginLL;

    /**
     * Set only by bind; the WeChat callbacks dereference it and read vm.user after the login task
     * finishes.
     */
    private WechatLoginVM vm;

    public WechatLoginView(Context context) {
        super(context);
        init(context, null);
    }

    public WechatLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Both constructors call this hook; it does nothing, so all setup comes from the layout and
     * view injection.
     */
    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel viewModel) {
        vm = (WechatLoginVM) viewModel;
    }

    /**
     * One handler serves both login rows and branches on the id of the clicked view.
     */
    @ViewClick(ids = {R.id.wechatLoginLL,R.id.messageLoginLL})
    private void loginClick(View v){
        switch (v.getId()){
            case R.id.messageLoginLL:
                Bundle bundle = new Bundle();
                bundle.putString("loginType", "mobile");
                ActivityUtils.startActivity(MobileCodeLoginActivity.class, bundle);
                break;
            case R.id.wechatLoginLL:
                // The cast needs the view to sit in an Activity context; any other Context type
                // throws ClassCastException here.
                UMLoginUtils.login((Activity) getContext(), SHARE_MEDIA.WEIXIN, new UMLoginUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(UMLoginUtils.ThridLoginRecv recv) {
                        // The task built by loginOnExe runs under a DialogProcesser, and the
                        // onSuccess below runs only after it completes; it then reads vm.user,
                        // filled in by that task.
                        TaskUtils.loadData(getContext(), vm.loginOnExe(recv.name,recv.openid), new DialogProcesser(getContext()) {
                            @Override
                            protected void onSuccess(Object data) {
                                // 未绑定账号时跳转到手机号登录页完成绑定
                                if(vm.user.userID == 0){
                                    // openid, name and unionid go along with the WX_LOGIN type so
                                    // the mobile-code screen can link the phone number to this
                                    // WeChat identity.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("loginType", DaixiongHttpUtils.NewLoginSend.WX_LOGIN);
                                    bundle.putString("openid", recv.openid);
                                    bundle.putString("name", recv.name);
                                    bundle.putString("unionid", recv.unionid);
                                    ActivityUtils.startActivity(MobileCodeLoginActivity.class, bundle);
                                }else {
                                    // If a MainActivity is already in the stack, closing the top
                                    // activity returns there instead of creating a second
                                    // MainActivity.
                                    if(ActivityUtils.exsitActivity(MainActivity.class)){
                                        ActivityUtils.closeTopActivity();
                                    }else{
                                        ActivityUtils.startActivity(MainActivity.class);
                                    }
                                }
                            }
                        });
                    }
                });
                break;
        }
    }
}
