/*
 * Home tab: creates a ShouyeVM when the view is created and runs its load task through
 * TaskUtils.loadData with a ContentDataLoader that fills contentFL. It keeps the ShouyeView the
 * loader builds. The loader's reload request calls initContent again with the same model.
 */
package com.quavoza.dxmovie.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quavoza.dxmovie.application.vm.ShouyeVM;
import com.quavoza.dxmovie.ui.base.ContentFragment;
import com.quavoza.dxmovie.ui.view.ShouyeView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 首页 tab: the movie categories, one page each.
 */
public class MainShouyeFragment extends ContentFragment {
    private ShouyeVM vm;
    private ShouyeView view;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initModel(savedInstanceState);
        // initModel must run first, since initContent reads vm.
        initContent(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new ShouyeVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override
            protected void onCreatView(ContentDataLoader contentDataLoader, View contentView) {
                view = (ShouyeView) contentView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // Starts a new load but keeps the existing ShouyeVM.
                initContent(savedInstanceState);
            }
        }));
    }
}
