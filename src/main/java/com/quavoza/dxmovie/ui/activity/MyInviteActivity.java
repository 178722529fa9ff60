/*
 * Shows the invite screen: onCreate builds a MyInviteVM, hands it with the contentFL container to
 * a ContentDataLoader that TaskUtils.loadData runs with the model's load task, and then sets the
 * title. The loader passes the content view it creates back through onCreatView. A reload request
 * runs initContent again with the same model.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MyInviteVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.MyInviteView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 我的邀请: the current user's invites.
 */
public class MyInviteActivity extends TitleContentActivity {
    private MyInviteVM vm;
    private MyInviteView view;

    /**
     * The steps run in this order because initContent reads vm, which initModel creates. The later
     * steps also use contentFL and titleTV, which are injected during super.onCreate.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new MyInviteVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (MyInviteView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                // Starts a fresh load with the view model built in initModel instead of creating a
                // new one.
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("我的邀请");
    }
}
