/*
 * Hosts the details screen of a single movie, identified by the long "movieID" from ActivityUtils
 * data. It loads the model's paged comment task into contentFL with an inside loader and keeps the
 * view that the loader creates. It forwards the activity's resume, stop, destroy and back events
 * to that view once it exists. Before then, each callback is skipped or, for back, falls through
 * to the default.
 */
package com.quavoza.dxmovie.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MovieDetailsVM;
import com.quavoza.dxmovie.ui.base.ContentActivity;
import com.quavoza.dxmovie.ui.view.MovieDetailsView;
import com.solravia.android.task.task_extension.transponder.ContentDataInsideLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TaskUtils;

public class MovieDetailsActivity extends ContentActivity {
    private MovieDetailsVM vm;
    private MovieDetailsView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.changeColor(this, Color.BLACK);
        // Clears any fixed orientation request so the system chooses the orientation for this
        // screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new MovieDetailsVM(ActivityUtils.getData().getLong("movieID"));
    }

    private void initContent(Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.commentTaskInfo, vm.loadCommentPerPageOnExe(), new ContentDataInsideLoader(contentFL, vm) {
            @Override protected void onCreatView(ContentDataInsideLoader loader, View createdView) {
                view = (MovieDetailsView) createdView;
                view.onResume(); // the activity's onResume ran before the view existed
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // A reload runs initContent again with the same bundle; any view the new loader
                // creates replaces the stored one through onCreatView.
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (view != null) {
            view.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is told first, before the activity's own teardown in super.onDestroy.
        if (view != null) {
            view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Once the view exists it takes the back press entirely, so whether the activity finishes
        // depends on the view; before the view is created, the default back behaviour applies.
        if (view == null) {
            super.onBackPressed();
        } else {
            view.onBackPressed();
        }
    }

}
