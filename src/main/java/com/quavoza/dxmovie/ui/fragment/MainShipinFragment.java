/*
 * Video tab: it creates an XiaoshipinVM and loads its first data into contentFL through a
 * ContentDataLoader. It keeps the XiaoshipinView the loader creates and reruns initContent on a
 * reload request.
 */
package com.quavoza.dxmovie.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quavoza.dxmovie.application.vm.XiaoshipinVM;
import com.quavoza.dxmovie.ui.base.ContentFragment;
import com.quavoza.dxmovie.ui.view.XiaoshipinView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 视频 tab: the short videos, page by page.
 */
public class MainShipinFragment extends ContentFragment {
    private XiaoshipinVM vm;
    private XiaoshipinView view;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initModel(savedInstanceState);
        initContent(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new XiaoshipinVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        // Unlike the other tabs, this call also passes vm.taskInfo and uses the model's per-page
        // task, so the task state handed over is a field of the view model.
        TaskUtils.loadData(getContext(), vm.taskInfo, vm.loadDataPerPageOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override
            protected void onCreatView(ContentDataLoader contentDataLoader, View contentView) {
                view = (XiaoshipinView) contentView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // Same model, so its taskInfo is reused by the new load.
                initContent(savedInstanceState);
            }
        }));
    }
}
