/*
 * Builds a SystemMessageVM when the view is created, then runs its load task through a
 * ContentDataLoader that fills contentFL. After each successful load it posts an
 * OnMessageChangeEvent with the size of the VM's cmList. A reload request repeats the whole load
 * with the same VM.
 */
package com.quavoza.dxmovie.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quavoza.dxmovie.application.vm.SystemMessageVM;
import com.quavoza.dxmovie.ui.base.ContentFragment;
import com.quavoza.dxmovie.ui.view.SystemMessageView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.TaskUtils;

/**
 * Loads the system message list into contentFL and broadcasts how many messages it holds.
 */
public class SystemMessageFragment extends ContentFragment {
    private SystemMessageVM vm;
    private SystemMessageView view;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The VM must exist before initContent, which asks it for the load task.
        initModel(savedInstanceState);
        initContent(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new SystemMessageVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override
            protected void onCreatView(ContentDataLoader contentDataLoader, View contentView) {
                view = (SystemMessageView) contentView;
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Posted after super.onSuccess; the count is cmList.size() at that moment, e.g. 3
                // entries send count 3.
                BusUtils.post(getContext(), new OnMessageChangeEvent(vm.cmList.size()));
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // A reload reruns the load with the same VM instead of making a new one.
                initContent(savedInstanceState);
            }
        }));
    }

    /**
     * Nested event type; subscribers must declare this exact class to receive it.
     */
    public static class OnMessageChangeEvent {
        public int count;
        public OnMessageChangeEvent(int count) {
            this.count = count;
        }
    }
}
