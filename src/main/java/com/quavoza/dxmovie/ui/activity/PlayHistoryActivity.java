/*
 * Shows the play history with an edit toggle. The model's paged task loads into contentFL, and
 * each successful load posts OnHisoryChangeEvent, which this activity also subscribes to. The
 * handler hides the edit button when the model's cmList is empty and shows it otherwise. The
 * button toggles the view's bottom status UI and relabels itself from vm.edit.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.PlayHistoryVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.PlayHistoryView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

public class PlayHistoryActivity extends TitleContentActivity {
    private PlayHistoryVM vm;
    private PlayHistoryView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new PlayHistoryVM();
    }

    private void initContent(Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.taskInfo, vm.loadDataPerPageOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (PlayHistoryView) createdView;
            }

            @Override public void onSuccess(Object tipData) {
                super.onSuccess(tipData);
                // Posting here runs the OnHisoryChangeEvent handler below after each load, so the
                // button reflects the freshly loaded list.
                BusUtils.post(PlayHistoryActivity.this.getContext(), new PlayHistoryView.OnHisoryChangeEvent());
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("播放记录");
        right2TV.setVisibility(View.VISIBLE);
        right2TV.setText("编辑");
    }

    @ViewClick(ids = R.id.right2TV)
    private void right2TV(View view) {
        // Ignored until the loader has created the view; after that, the label shows "取消" while
        // vm.edit is true and "编辑" otherwise.
        if (this.view != null) {
            this.view.switchBottomStatusUI();
            right2TV.setText(vm.edit ? "取消" : "编辑");
        }
    }

    @Subscribe
    public void OnHisoryChangeEvent(PlayHistoryView.OnHisoryChangeEvent event) {
        // A size of 0 gives GONE and any positive size gives VISIBLE, overriding the VISIBLE set
        // in initActivity.
        right2TV.setVisibility(vm.cmList.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
