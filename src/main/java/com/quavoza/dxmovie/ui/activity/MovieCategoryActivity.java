/*
 * Shows one movie category. The category passed through ActivityUtils data under "movieCategory"
 * becomes the view model, and a content loader runs the model's load task into contentFL. On
 * success, the title bar shows the category name and the created view reloads its movie list.
 * onCreate must build the model before starting the load, because initContent reads vm. A reload
 * request simply runs initContent again.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MovieCategoryVM;
import com.quavoza.dxmovie.domain.entity.MovieCategory;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.MovieCategoryView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

public class MovieCategoryActivity extends TitleContentActivity {
    private MovieCategoryVM vm;
    private MovieCategoryView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        // The cast expects a MovieCategory under "movieCategory"; any other stored type fails here
        // with ClassCastException.
        vm = new MovieCategoryVM((MovieCategory) ActivityUtils.getData().getSerializable("movieCategory"));
    }

    private void initContent(Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (MovieCategoryView) createdView;
            }

            @Override public void onSuccess(Object tipData) {
                super.onSuccess(tipData);
                // The title comes from the model's category and is set only after a successful
                // load, not at creation time.
                titleTV.setText(vm.movieCategory.name);
                view.reloadMovieList();
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        right2IV.setVisibility(View.VISIBLE);
        right2IV.setImageResource(R.drawable.search);
    }

    @ViewClick(ids = R.id.right2IV)
    private void right2IV(View view) {
        // The search icon made visible in initActivity opens the search screen.
        ActivityUtils.startActivity(MovieSearchActivity.class);
    }
}
