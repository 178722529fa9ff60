/*
 * Hosts the registration screen. A model built with no arguments runs its load task into
 * contentFL, and the created RegisterView is kept. The title bar shows "注册" (register) with a "登录"
 * (login) button that opens MobilePasswordLoginActivity.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.RegisterVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.RegisterView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

public class RegisterActivity extends TitleContentActivity {
    private RegisterVM vm;
    /**
     * Set by onCreatView once the loader creates the content view; null until then.
     */
    private RegisterView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        // initModel runs first because initContent reads vm to build the load task.
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new RegisterVM();
    }

    private void initContent(Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (RegisterView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                // A retry restarts the whole load with a new loader object.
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
