/*
 * Lists more movies of one subject. The SubjectMovie passed under "subjectMovie" seeds a view
 * model whose per-page task is loaded into contentFL. Meanwhile the title bar shows the subject's
 * description at once, and a search icon opens the search screen.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MovieMoreVM;
import com.quavoza.dxmovie.domain.entity.SubjectMovie;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.MovieMoreView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

public class MovieMoreActivity extends TitleContentActivity {
    private MovieMoreVM vm;
    private MovieMoreView view;
    /**
     * Kept beside the model because initActivity reads its description for the title after the
     * model is built.
     */
    private SubjectMovie subjectMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        subjectMovie = (SubjectMovie) ActivityUtils.getData().getSerializable("subjectMovie");
        vm = new MovieMoreVM(subjectMovie);
    }

    private void initContent(Bundle savedInstanceState) {
        // Passes the model's taskInfo along with a per-page task, unlike the category screen's
        // single task; a reload request restarts this method.
        TaskUtils.loadData(getContext(), vm.taskInfo, vm.loadDataPerPageOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (MovieMoreView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        // Set immediately rather than on load success, so a null subjectMovie fails here with
        // NullPointerException.
        titleTV.setText(subjectMovie.description);
        right2IV.setVisibility(View.VISIBLE);
        right2IV.setImageResource(R.drawable.search);
    }

    @ViewClick(ids = R.id.right2IV)
    private void right2IV(View view) {
        ActivityUtils.startActivity(MovieSearchActivity.class);
    }
}
