/*
 * Offline cache screen. It builds the view model, loads the content view into the content frame,
 * and shows an edit button in the title bar. A tap on the button makes the content view toggle its
 * bottom editing UI. The label is then set from vm.edit, so the view must update that flag before
 * it is read.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.VideoCacheVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.VideoCacheView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

public class VideoCacheActivity extends TitleContentActivity {
    private VideoCacheView view;
    private VideoCacheVM vm;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new VideoCacheVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(),
                new ContentDataLoader(contentFL, vm, false) {
                    @Override
                    protected void onCreatView(ContentDataLoader loader, View createdView) {
                        // Stays null until the content is created; the click handler checks for
                        // this.
                        view = (VideoCacheView)createdView;
                    }
                }.setOnReloadListener(new OnReloadListener() {
                    @Override
                    public void onReload() {
                        // A reload retries the whole content load with the same saved state.
                        initContent(savedInstanceState);
                    }
                }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("离线缓存");
        right2TV.setVisibility(View.VISIBLE);
        right2TV.setText("编辑");
    }

    /**
     * Bound to the right2TV click through the ViewClick annotation rather than a listener.
     */
    @ViewClick(ids = R.id.right2TV)
    private void right2TV(View v) {
        // Taps before the content view exists are ignored, and the label stays unchanged.
        if (view != null) {
            view.switchBottomStatusUI();
            // For example, vm.edit true gives "取消" and false gives "编辑".
            right2TV.setText(vm.edit ? "取消" : "编辑");
        }
    }

}
