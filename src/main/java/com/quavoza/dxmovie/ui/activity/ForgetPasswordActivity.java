/*
 * Hosts the forgot-password form. onCreate creates the view model first because initContent needs
 * its load task, then starts loading into contentFL, then sets the title. The ContentDataLoader
 * records the created ForgetPasswordView, and its reload listener calls initContent again with the
 * saved state.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.ForgetPasswordVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.ForgetPasswordView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.utils.TaskUtils;

/**
 * 忘记密码: get a code for the mobile, check it, then go on to ResetPasswordActivity.
 */
public class ForgetPasswordActivity extends TitleContentActivity {
    private ForgetPasswordVM vm;
    private ForgetPasswordView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new ForgetPasswordVM();
    }

    /**
     * A retry goes through here again, so the view model and its state carry over between
     * attempts.
     */
    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                // Assigned from the loader's callback, so it is null until the content view
                // exists.
                view = (ForgetPasswordView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("忘记密码");
    }
}
