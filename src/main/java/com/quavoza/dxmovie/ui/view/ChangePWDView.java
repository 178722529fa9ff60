/*
 * Lets a logged-in user change the password with a verification code. bind shows the current
 * user's bound mobile. The code button asks the view model for a code, and the finish button sends
 * the typed code and the new password. finishTV is enabled only while both fields are non-empty.
 * After each successful code request, a countdown disables the code button until it finishes. The
 * countdown timer belongs to the view and is cancelled when the view leaves its window.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.ChangePWDVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.extra.linkage.EditTextClearLinkage;
import com.solravia.android.extra.linkage.MultiEditTextNotEmptyLinkage;
import com.solravia.android.extra.linkage.PasswordShowHideLinkage;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.UiTimer;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

/**
 * 修改密码: a code goes to the bound mobile; the code and the new password change it.
 */
@Layout(id = R.layout.view_change_pwd)
public class ChangePWDView extends BaseView {
    @ViewById(id = R.id.mobileTV) private TextView mobileTV;
    @ViewById(id = R.id.getCodeTV) private TextView getCodeTV;
    @ViewById(id = R.id.codeET) private EditText codeET;
    @ViewById(id = R.id.clearCodeIV) private ImageView clearCodeIV;
    @ViewById(id = R.id.passwdET) private EditText passwdET;
    @ViewById(id = R.id.clearPasswdIV) private ImageView clearPasswdIV;
    @ViewById(id = R.id.passwdIV) private ImageView passwdIV;
    @ViewById(id = R.id.finishTV) private TextView finishTV;
    /**
     * Set in bind, and both click handlers read it, so bind must run before either button is used.
     */
    private ChangePWDVM vm;
    /**
     * A single timer for the whole view. It is restarted after each successful code request and
     * cancelled in onDetachedFromWindow.
     */
    private UiTimer getVerifyCodeTimer = new UiTimer();

    public ChangePWDView(Context context) {
        super(context);
        init(context, null);
    }

    public ChangePWDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // finishTV tracks whether codeET and passwdET both hold text, so an empty code or password
        // can never be submitted.
        new MultiEditTextNotEmptyLinkage(new MultiEditTextNotEmptyLinkage.OnEditChangeListener() {
            @Override
            public void onAllEditChange(boolean isAllNotEmpty) {
                finishTV.setEnabled(isAllNotEmpty);
            }
        }, codeET, passwdET);
        // Each clear icon is paired with its own field, so clearing the code leaves the password
        // untouched.
        new EditTextClearLinkage(codeET, clearCodeIV);
        new EditTextClearLinkage(passwdET, clearPasswdIV);
        new PasswordShowHideLinkage(R.drawable.eye, R.drawable.eye, passwdET, passwdIV);
        // Same 60 s countdown on the code button as the registration screen.
        getVerifyCodeTimer.setDelay(1000L);
        // Each tick writes the driver's current number as seconds, for example 59 becomes "59s".
        // The cast holds because getCodeTV is the only place a driver is set, and it always sets a
        // NumberTimerDriver.
        getVerifyCodeTimer.setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
            @Override
            public void onExecute(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                getCodeTV.setText(String.format("%ds", ((UiTimer.NumberTimerDriver) timerDriver).getCurrentNumber()));
            }
        }).setOnTimerStartListener(new UiTimer.OnTimerStartListener() {
            @Override
            public void onTimerStart(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                // Disabling the button while counting down stops repeated code requests.
                getCodeTV.setEnabled(false);
            }
        }).setOnTimerFinishListener(new UiTimer.OnTimerFinishListener() {
            @Override
            public void onTimerFinish(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                // When the countdown ends, the label is restored and a new request is allowed
                // again.
                getCodeTV.setText("获取验证码");
                getCodeTV.setEnabled(true);
            }
        });
    }

    @Override
    public void bind(IViewModel model) {
        // Throws ClassCastException if any other view model is passed. The mobile shown is read
        // from the current user, not from the view model.
        vm = (ChangePWDVM) model;
        // The screen opens only for a logged-in user (SafeCenterView checks).
        mobileTV.setText(User.getCurrentUser().bindMobile);
    }

    @ViewClick(ids = R.id.getCodeTV)
    private void getCodeTV(View v) {
        // No number is passed: the view model picks the target. The countdown starts only in
        // onSuccess, so after a failed request the button stays enabled and can be tapped again at
        // once.
        TaskUtils.loadData(getContext(), vm.getCodeOnExe(), new DialogProcesser(getContext()) {
            @Override
            public void onSuccess(Object tipData) {
                // A new driver is set before each schedule, so a later successful request counts
                // from 60 again.
                getVerifyCodeTimer.setTimerDriver(new UiTimer.NumberTimerDriver(60, 0, 1, false, false));
                getVerifyCodeTimer.schedule();
            }
        });
    }

    @ViewClick(ids = R.id.finishTV)
    private void finishTV(View v) {
        // Sends the code and password exactly as typed. On success, the returned tip is shown and
        // the top activity is closed, leaving this screen.
        TaskUtils.loadData(getContext(), vm.changepwdOnExe(UiUtils.toString(codeET), UiUtils.toString(passwdET)), new DialogProcesser(getContext()) {
            @Override
            public void onSuccess(Object tipData) {
                UiUtils.show(tipData);
                ActivityUtils.closeTopActivity();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so no tick or finish callback touches getCodeTV after the view is
        // detached.
        getVerifyCodeTimer.cancle();
    }
}
