/*
 * Shows a screen titled 意见反馈 whose body is produced by AdviceVM and loaded into contentFL.
 * onCreate first builds the view model, copying an optional movieName from
 * ActivityUtils.getData(). It then starts the content load and finally sets the title. initContent
 * runs vm.loadDataOnExe() through TaskUtils.loadData with a ContentDataLoader, keeps the
 * AdviceView that the loader creates, and repeats the same call when a reload is requested.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.AdviceVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.AdviceView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.support.AndroidBug5497Workaround;

public class AdviceActivity extends TitleContentActivity {
    private AdviceVM vm;
    private AdviceView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(final Bundle savedInstanceState) {
        vm =  new AdviceVM();
        // When getData() returns null, movieName keeps whatever AdviceVM's constructor gave it; a
        // Bundle without the key yields null from getString.
        if(ActivityUtils.getData() != null) {
            vm.movieName = ActivityUtils.getData().getString("movieName");
        }
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (AdviceView)createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                // A reload reuses the same vm and Bundle, so a value already copied into vm
                // carries over into the retry.
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("意见反馈");
    }
}
