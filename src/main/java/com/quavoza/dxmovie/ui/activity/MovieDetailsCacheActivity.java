/*
 * Plays a cached episode and forwards the screen's lifecycle to the player view. The movie and
 * episode ids come from ActivityUtils.getData and go into the view model, whose load task fills
 * contentFL with a MovieDetailsCacheView. That view exists only once loading has created it, so
 * every forward checks for null; before then the lifecycle methods do nothing extra and back falls
 * through to the default behavior.
 */
package com.quavoza.dxmovie.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MovieDetailsCacheVM;
import com.quavoza.dxmovie.ui.base.ContentActivity;
import com.quavoza.dxmovie.ui.view.MovieDetailsCacheView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TaskUtils;

/**
 * Plays the cached episode "subsetId" of the movie "movieId" from its local file. Once the content
 * view exists, lifecycle and back events are forwarded to it.
 */
public class MovieDetailsCacheActivity extends ContentActivity {
    private MovieDetailsCacheVM vm;
    private MovieDetailsCacheView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-bar color is set before any content is created.
        StatusBarUtils.changeColor(this, Color.BLACK);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        // Both ids are read once, at creation. A reload reuses this view model with the same ids.
        vm = new MovieDetailsCacheVM(ActivityUtils.getData().getLong("movieId"), ActivityUtils.getData().getLong("subsetId"));
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (MovieDetailsCacheView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    @Override protected void onResume() {
        super.onResume();
        // This is null while loading is still under way or after it failed.
        if (view != null) {
            view.onResume();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (view != null) {
            view.onStop();
        }
    }

    /**
     * The view's teardown runs before the activity's own onDestroy.
     */
    @Override protected void onDestroy() {
        if (view != null) {
            view.onDestroy();
        }
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        if (view == null) {
            super.onBackPressed();
        } else {
            // Once the view exists it takes over back completely. super is not called here, so
            // leaving the screen is up to the view.
            view.onBackPressed();
        }
    }
}
