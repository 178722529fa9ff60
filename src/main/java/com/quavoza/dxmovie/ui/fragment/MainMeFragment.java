/*
 * Personal centre tab: the first load creates a MeVM and fills contentFL through a
 * ContentDataLoader, keeping the MeView it creates. Whenever the fragment resumes or is shown
 * again, onResumeOrNotHidden asks that MeView to reload instead of starting a new content load.
 */
package com.quavoza.dxmovie.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MeVM;
import com.quavoza.dxmovie.ui.base.ContentFragment;
import com.quavoza.dxmovie.ui.view.MeView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 个人中心 tab. Reloaded each time it shows again, so login, logout and counts stay current.
 */
public class MainMeFragment extends ContentFragment {
    private MeVM vm;
    private MeView view;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initModel(savedInstanceState);
        initContent(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new MeVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override
            protected void onCreatView(ContentDataLoader contentDataLoader, View contentView) {
                view = (MeView) contentView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    @Override
    public void onResumeOrNotHidden() {
        // view stays null until the first load has created it; that load is fresh already.
        if (view != null) {
            // Refreshes the existing view in place. initContent itself runs only from
            // onViewCreated and from reload requests.
            view.reload();
        }
    }
}
