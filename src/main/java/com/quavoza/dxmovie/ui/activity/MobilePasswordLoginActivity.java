/*
 * Hosts a screen titled 密码登录 whose body is produced by MobilePasswordLoginVM and loaded into
 * contentFL. onCreate creates the vm without reading any incoming data, loads the content, and
 * then sets up the title bar. The title bar turns right2TV into a visible 注册 button. initContent
 * keeps the MobilePasswordLoginView that the loader creates and runs itself again when a reload is
 * requested. Going back first lets the base class handle the press and then posts
 * OnLoginActionEvent(2) on the bus.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MobilePasswordLoginVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.quavoza.dxmovie.ui.view.MobilePasswordLoginView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

// 密码登录
public class MobilePasswordLoginActivity extends TitleContentActivity {
    private MobilePasswordLoginVM vm;
    private MobilePasswordLoginView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(final Bundle savedInstanceState) {
        vm =  new MobilePasswordLoginVM();
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (MobilePasswordLoginView)createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                // The reload reuses the same vm and Bundle.
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("密码登录");
        right2TV.setVisibility(View.VISIBLE);
        right2TV.setText("注册");
    }

    /**
     * Click handler for the listed id; it starts RegisterActivity without extras.
     */
    @ViewClick(ids = 2131297001) private void right2TV(View v) {
        ActivityUtils.startActivity(RegisterActivity.class);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed(), so the event is sent once the normal back handling
        // has run.
        BusUtils.post(new OnLoginActionEvent(2));
    }
}
