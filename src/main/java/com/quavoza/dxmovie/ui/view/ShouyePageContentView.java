/*
 * Hosts one movie category's home page. The constructor stores the category, builds a ShouyePageVM
 * from it, and starts a load whose result is placed into contentFL as a ShouyePageView.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.ShouyePageVM;
import com.quavoza.dxmovie.domain.entity.MovieCategory;
import com.quavoza.dxmovie.ui.base.ContentView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

public class ShouyePageContentView extends ContentView {
    private MovieCategory movieCategory;

    public ShouyePageContentView(Context context, MovieCategory movieCategory) {
        super(context);
        // The category is assigned before initModel because the view model is built from it.
        this.movieCategory = movieCategory;
        initModel(null);
        initContent(null);
    }

    private ShouyePageVM vm;
    private void initModel(Bundle savedInstanceState) {
        vm = new ShouyePageVM(movieCategory);
    }

    private ShouyePageView view;
    private void initContent(final Bundle savedInstanceState) {
        // onCreatView keeps the created ShouyePageView. A reload request reruns this same method,
        // which starts a fresh load with the same view model.
        TaskUtils.loadData(getContext(), vm.taskInfo, vm.loadDataPerPageOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override
            protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (ShouyePageView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }
}
