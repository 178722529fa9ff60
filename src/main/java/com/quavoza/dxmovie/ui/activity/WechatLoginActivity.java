package com.quavoza.dxmovie.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.WechatLoginVM;
import com.quavoza.dxmovie.infrastructure.utils.UMLoginUtils;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.quavoza.dxmovie.ui.view.WechatLoginView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

/**
 * 登录页 (DaixiongConfig.loginActivityClazz): WeChat login, login by mobile code, or by password.
 */
public class WechatLoginActivity extends TitleContentActivity {
    private WechatLoginVM vm;
    private WechatLoginView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new WechatLoginVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (WechatLoginView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("登录");
        // The way to the password login screen (and from there to register and forgot password).
        right2TV.setVisibility(View.VISIBLE);
        right2TV.setText("密码登录");
    }

    @ViewClick(ids = R.id.right2TV)
    private void right2TV(View v) {
        ActivityUtils.startActivity(MobilePasswordLoginActivity.class);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The WeChat authorisation answers through the activity result.
        UMLoginUtils.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    /**
     * Logged in on a screen this one opened (code or password login): the login screen leaves with it.
     * A WeChat login on this screen closes it itself, as the top one.
     */
    @Subscribe public void OnLoginActionEvent(OnLoginActionEvent event) {
        if (event.loginStatus == 1 && ActivityUtils.getTopActivity() != this) {
            finish();
        }
    }

    @Override public void onBackPressed() {
        // Leaving without logging in: code 2, as on the password login screen, so a waiting
        // executeAfterUserLogined drops its action.
        super.onBackPressed();
        BusUtils.post(new OnLoginActionEvent(2));
    }
}
