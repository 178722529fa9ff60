/*
 * Builds the nickname screen: a NickNameVM is created, TaskUtils.loadData runs its load task
 * through a ContentDataLoader that fills contentFL, and the title bar text is set. The loader
 * reports the NickNameView it creates back through onCreatView. A reload request repeats
 * initContent on the same model.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.NickNameVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.NickNameView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 修改昵称
 */
public class NickNameActivity extends TitleContentActivity {
    private NickNameVM vm;
    private NickNameView view;

    /**
     * initModel comes first because initContent reads vm. Nothing here may run before
     * super.onCreate, which injects titleTV and contentFL.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new NickNameVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                // Holds the content view the loader created. The cast expects the loader to build
                // a NickNameView for this model.
                view = (NickNameView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("修改昵称");
    }
}
