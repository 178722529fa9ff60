/*
 * Hosts a screen whose body is produced by MoblieCodeSendVM and loaded into contentFL. onCreate
 * creates the view model, then loads the content; initActivity adds nothing. initModel copies
 * loginType, mobile, openid, name and unionid from ActivityUtils.getData() into the vm, and leaves
 * them untouched when there is no data. initContent runs vm.loadDataOnExe() through
 * TaskUtils.loadData, keeps the MoblieCodeSendView that the ContentDataLoader creates, and calls
 * itself again on reload.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MoblieCodeSendVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity2;
import com.quavoza.dxmovie.ui.view.MoblieCodeSendView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;

// 短信验证
public class MoblieCodeSendActivity extends TitleContentActivity2 {
    private MoblieCodeSendVM vm;
    private MoblieCodeSendView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(final Bundle savedInstanceState) {
        vm =  new MoblieCodeSendVM();
        // Each of the five values comes from getString, which yields null for a key the Bundle
        // lacks; getData() itself may also be null.
        if(ActivityUtils.getData() != null) {
            vm.loginType = ActivityUtils.getData().getString("loginType");
            vm.mobile = ActivityUtils.getData().getString("mobile");
            vm.openid = ActivityUtils.getData().getString("openid");
            vm.name = ActivityUtils.getData().getString("name");
            vm.unionid = ActivityUtils.getData().getString("unionid");
        }
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (MoblieCodeSendView)createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                // The reload keeps the same vm, so the copied values, including mobile, carry over
                // into the retry.
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {}
}
