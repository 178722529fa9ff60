/*
 * Second registration step. The country code, mobile number and invite code passed through
 * ActivityUtils data are copied onto a fresh model before its load task starts into contentFL. The
 * title bar reads "注册" and has a "登录" button that opens MobilePasswordLoginActivity.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.RegisterCodeVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.RegisterCodeView;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

public class RegisterCodeActivity extends TitleContentActivity {
    private RegisterCodeVM vm;
    private RegisterCodeView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        // All three fields are assigned before initContent calls vm.loadDataOnExe, so the task is
        // built from a model that already holds them.
        vm = new RegisterCodeVM();
        // The cast expects a CountryCode under "countryCode"; any other stored type fails with
        // ClassCastException.
        vm.countryCode = (CountryCode) ActivityUtils.getData().getSerializable("countryCode");
        vm.mobile = ActivityUtils.getData().getString("mobile");
        vm.inviteCode = ActivityUtils.getData().getString("inviteCode");
    }

    private void initContent(Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (RegisterCodeView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                // A retry reruns only the load; the model and its copied fields are kept.
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("注册");
        right2TV.setVisibility(View.VISIBLE);
        right2TV.setText("登录");
    }

    @ViewClick(ids = R.id.right2TV)
    private void right2TV(View view) {
        ActivityUtils.startActivity(MobilePasswordLoginActivity.class);
    }
}
