/*
 * Second registration step for the mobile number held in the view model: it requests a
 * verification code and submits that code with a password. registerTV is enabled only while both
 * fields are non-empty, and linkages drive the clear and show/hide icons. After a code request
 * succeeds, a UiTimer counts down on getCodeTV once per second and keeps it disabled until the
 * finish listener restores the label. A successful registration opens the password login screen,
 * and the timer is cancelled when the view leaves the window.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.RegisterCodeVM;
import com.quavoza.dxmovie.ui.activity.MobilePasswordLoginActivity;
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

@Layout(id = R.layout.view_register_code)
public class RegisterCodeView extends BaseView {
    private RegisterCodeVM vm;
    /**
     * One timer serves every code request; each successful request gives it a fresh driver before
     * scheduling.
     */
    private UiTimer getVerifyCodeTimer = new UiTimer();
    @ViewById(id = R.id.mobileTV) private TextView mobileTV;
    @ViewById(id = R.id.getCodeTV) private TextView getCodeTV;
    @ViewById(id = R.id.registerTV) private TextView registerTV;
    @ViewById(id = R.id.codeET) private EditText codeET;
    @ViewById(id = R.id.passwdET) private EditText passwdET;
    @ViewById(id = R.id.passwdIV) private ImageView passwdIV;
    @ViewById(id = R.id.clearCodeIV) private ImageView clearCodeIV;
    @ViewById(id = R.id.clearPasswdIV) private ImageView clearPasswdIV;

    public RegisterCodeView(Context context) {
        super(context);
        init(context, null);
    }

    public RegisterCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Watches codeET and passwdET together and enables registerTV only while both are
        // non-empty.
        new MultiEditTextNotEmptyLinkage(new MultiEditTextNotEmptyLinkage.OnEditChangeListener() {
            @Override
            public void onAllEditChange(boolean isAllNotEmpty) {
                registerTV.setEnabled(isAllNotEmpty);
            }
        }, codeET, passwdET);
        new EditTextClearLinkage(codeET, clearCodeIV);
        new EditTextClearLinkage(passwdET, clearPasswdIV);
        new PasswordShowHideLinkage(R.drawable.eye, R.drawable.eye, passwdET, passwdIV);


        // Fires every 1000 ms, so each step of the number driver lasts one second on screen.
        getVerifyCodeTimer.setDelay(1000L);
        getVerifyCodeTimer.setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
            @Override
            public void onExecute(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                // The cast holds because getCodeTV only ever sets a NumberTimerDriver on this
                // timer. The label shows the current number with an s suffix, such as 59s.
                getCodeTV.setText(String.format("%ds", ((UiTimer.NumberTimerDriver) timerDriver).getCurrentNumber()));
            }
        }).setOnTimerStartListener(new UiTimer.OnTimerStartListener() {
            @Override
            public void onTimerStart(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                // Disabled when the timer starts, so no new code can be requested mid-countdown.
                getCodeTV.setEnabled(false);
            }
        }).setOnTimerFinishListener(new UiTimer.OnTimerFinishListener() {
            @Override
            public void onTimerFinish(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                getCodeTV.setText("获取验证码");
                getCodeTV.setEnabled(true);
            }
        });
    }

    @Override
    public void bind(IViewModel vm) {
        this.vm = (RegisterCodeVM) vm;
        // countryCode must be non-null; the label reads as the country code, a space, then the
        // mobile number.
        mobileTV.setText(this.vm.countryCode.countryCode +" "+ this.vm.mobile);
    }

    @ViewClick(ids = R.id.getCodeTV)
    private void getCodeTV(View view) {
        if (mobileTV.getText().toString().equals("")){
            UiUtils.show("手机号码不能为空");
        }else {
            TaskUtils.loadData(getContext(), vm.getCodeOnExe(), new DialogProcesser(getContext()) {
                @Override
                public void onSuccess(Object tipData) {
                    // A new driver from 60 to 0 with step 1, ticking once a second as set above.
                    getVerifyCodeTimer.setTimerDriver(new UiTimer.NumberTimerDriver(60, 0, 1, false, false));
                    getVerifyCodeTimer.schedule();
                }
            });
        }
    }

    @ViewClick(ids = R.id.registerTV)
    private void registerTV(View view) {
        // Code and password are read at click time; the button is only enabled while both are
        // non-empty.
        TaskUtils.loadData(getContext(), vm.registerOnExe(UiUtils.toString(codeET), UiUtils.toString(passwdET)), new DialogProcesser(getContext()) {
            @Override
            public void onSuccess(Object tipData) {
                UiUtils.show("注册成功");
                // Opens the password login screen without closing this view.
                ActivityUtils.startActivity(MobilePasswordLoginActivity.class);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it no longer updates getCodeTV after the view is detached.
        getVerifyCodeTimer.cancle();
    }
}
