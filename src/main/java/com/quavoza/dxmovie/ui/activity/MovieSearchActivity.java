/*
 * Hosts the search screen, which has no title bar of its own. The status bar is made translucent
 * and switched to dark mode before content loads. Then the view model's load task fills contentFL
 * with a MovieSearchView, and a reload reruns initContent.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MovieSearchVM;
import com.quavoza.dxmovie.ui.base.ContentActivity;
import com.quavoza.dxmovie.ui.view.MovieSearchView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TaskUtils;

/**
 * 搜索. MovieSearchView draws its own top bar (search field and cancel) under the status bar.
 */
public class MovieSearchActivity extends ContentActivity {
    private MovieSearchVM vm;
    private MovieSearchView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These status-bar calls come before initContent, so they are already in effect when the
        // content view is created.
        StatusBarUtils.translucent(this);
        StatusBarUtils.darkMode(this);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new MovieSearchVM();
    }

    /**
     * A reload reruns only this method, so the same view model and status-bar settings are kept.
     */
    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                // view stays null until the loader creates the content view.
                view = (MovieSearchView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }
}
