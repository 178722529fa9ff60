/*
 * Shows the password reset screen for a mobile number and verification code passed in by the
 * screen that opened it. initModel reads both strings from ActivityUtils.getData() into a
 * ResetPasswordVM, initContent loads that model into contentFL through a ContentDataLoader, and
 * initActivity sets the title.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.ResetPasswordVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.ResetPasswordView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;

/**
 * 重置密码 for the "mobileNumber" whose "code" ForgetPasswordView has checked.
 */
public class ResetPasswordActivity extends TitleContentActivity {
    private ResetPasswordVM vm;
    private ResetPasswordView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        // Both values are fixed here, once. A reload through initContent keeps the same number and
        // code rather than reading the data again.
        vm = new ResetPasswordVM(ActivityUtils.getData().getString("mobileNumber"), ActivityUtils.getData().getString("code"));
    }

    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (ResetPasswordView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                // Reruns the load with the model built in initModel, so the number and code carry
                // over.
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("重置密码");
    }
}
