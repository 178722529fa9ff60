/*
 * Hosts the exchange center screen. The view model's load task runs through TaskUtils.loadData,
 * and a ContentDataLoader puts the resulting ExchangeCenterView into contentFL and keeps a
 * reference to it. The title is set after loading starts because it does not depend on the
 * content.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.ExchangeCenterVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.ExchangeCenterView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 兑换中心
 */
public class ExchangeCenterActivity extends TitleContentActivity {
    private ExchangeCenterVM vm;
    private ExchangeCenterView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new ExchangeCenterVM();
    }

    /**
     * Each reload calls this again, building a new loader and starting a fresh load with the same
     * vm.
     */
    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                // Stays null until the loader has created the content view.
                view = (ExchangeCenterView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("兑换中心");
    }
}
