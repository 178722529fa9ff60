/*
 * Loads advice-message data through a MessageAdviceVM into the inherited contentFL container, and
 * posts this class's own OnMessageChangeEvent after each successful load. The view model must
 * exist before the load starts, because the load task comes from vm.loadDataOnExe(). A reload
 * request runs the same load with the same view model.
 */
package com.quavoza.dxmovie.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MessageAdviceVM;
import com.quavoza.dxmovie.ui.base.ContentFragment;
import com.quavoza.dxmovie.ui.view.MessageAdviceView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.TaskUtils;

public class MessageAdviceFragment extends ContentFragment {
    private MessageAdviceVM vm;
    private MessageAdviceView view;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initModel(savedInstanceState);
        initContent(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new MessageAdviceVM();
    }

    private void initContent(Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override
            protected void onCreatView(ContentDataLoader contentDataLoader, View contentView) {
                view = (MessageAdviceView)contentView;
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Posted after every successful load, reloads included, carrying the size of the
                // view model's cmList.
                BusUtils.post(getContext(), new OnMessageChangeEvent(vm.cmList.size()));
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // The reload keeps the current vm and only runs its load task again.
                initContent(savedInstanceState);
            }
        }));
    }

    /**
     * Nested here, separate from the comment fragment's event of the same simple name, so
     * subscribers tell the two counts apart by the enclosing type.
     */
    public static class OnMessageChangeEvent {
        public int count;
        public OnMessageChangeEvent(int count) {
            this.count = count;
        }
    }
}
