/*
 * Screen for changing the user's avatar. On creation it builds the view model, loads its content
 * view into the content frame, and sets up the title bar with a confirm button. Confirm reads the
 * chosen image name from shared preferences, sends it through the view model with a silent
 * processor, posts a user-update event and closes the screen.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.SettingHeaderVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.quavoza.dxmovie.ui.view.SettingHeaderView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.SharePreferenceUtils;
import com.solravia.android.utils.TaskUtils;

/**
 * 修改头像
 */
public class SettingHeaderActivity extends TitleContentActivity {
    private SettingHeaderView view;
    private SettingHeaderVM vm;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initModel must run before initContent, because the view model is passed both to the load
        // call and to the content loader.
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new SettingHeaderVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(),
                new ContentDataLoader(contentFL, vm, false) {
                    @Override
                    protected void onCreatView(ContentDataLoader loader, View createdView) {
                        // Keeps the view the loader inflated; the field stays null until loading
                        // has created it.
                        view = (SettingHeaderView) createdView;
                    }

                }.setOnReloadListener(new OnReloadListener() {
                    @Override
                    public void onReload() {
                        // A reload repeats the whole content load with the same saved state.
                        initContent(savedInstanceState);
                    }
                }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("修改头像");
        right2TV.setText("确定");
        right2TV.setVisibility(View.VISIBLE);
        right2TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to "header" when nothing is stored under the "header" key.
                String headerImageName = SharePreferenceUtils.getInstance().getString(getContext(), "header", "header");
                // The event post and the close below run right after this call returns, not from a
                // callback of this request.
                TaskUtils.loadData(getContext(), vm.changeHeader(headerImageName), new SilentProcesser());
                BusUtils.post(new OnUserUpdateEvent());
                onBackPressed();
            }
        });
    }
}
