/*
 * Shows the account and security screen: a SafeCenterVM is loaded into contentFL through a
 * ContentDataLoader, the title is set, and activity results are passed on to UMLoginUtils.
 * onActivityResult first calls the BaseActivity version, so an OK result with data is also posted
 * as an OnReceiveDataEvent on this page's bus before UMLoginUtils sees it.
 */
package com.quavoza.dxmovie.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.SafeCenterVM;
import com.quavoza.dxmovie.infrastructure.utils.UMLoginUtils;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.SafeCenterView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 账号与安全: bound mobile, WeChat binding, change password.
 */
public class SafeCenterActivity extends TitleContentActivity {
    private SafeCenterVM vm;
    private SafeCenterView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new SafeCenterVM();
    }

    /**
     * A reload request calls this method again, starting a new load with the same vm rather than a
     * new model.
     */
    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (SafeCenterView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("账号与安全");
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BaseActivity posts OnReceiveDataEvent only for RESULT_OK with non-null data. The
        // UMLoginUtils call below runs for every result, whatever its code.
        super.onActivityResult(requestCode, resultCode, data);
        // The WeChat authorisation for binding answers through the activity result.
        UMLoginUtils.onActivityResult(getContext(), requestCode, resultCode, data);
    }
}
