/*
 * Hosts the screen for entering an invite code. The view model is created before loading because
 * initContent asks it for the load task. TaskUtils then runs that task and the ContentDataLoader
 * fills contentFL with an InviteCodeView, and on reload the same method runs again.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.InviteCodeVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.InviteCodeView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 填写邀请码
 */
public class InviteCodeActivity extends TitleContentActivity {
    private InviteCodeVM vm;
    private InviteCodeView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new InviteCodeVM();
    }

    /**
     * Reload reruns only this method; initModel is not called again, so vm is reused.
     */
    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (InviteCodeView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("填写邀请码");
    }
}
