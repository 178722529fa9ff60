/*
 * Handles the first step of a password reset: pick a country code, type a mobile number, request a
 * code, then type the code. The picked country lives in the view model's countryCode.
 * updateCountryCodeUI shows it after bind, and again after CountryCodeActivity returns data under
 * CODE_PICK_COUNTRY. The next button checks the code against country code plus mobile. On success
 * it opens ResetPasswordActivity with both values. A countdown on the code button runs after each
 * successful request and is cancelled on detach.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.ForgetPasswordVM;
import com.quavoza.dxmovie.ui.activity.CountryCodeActivity;
import com.quavoza.dxmovie.ui.activity.ResetPasswordActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.extra.linkage.EditTextClearLinkage;
import com.solravia.android.extra.linkage.MultiEditTextNotEmptyLinkage;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.UiTimer;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.ulfybus.event.OnReceiveDataEvent;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

/**
 * 忘记密码: a code goes to country code + mobile; once the code checks out, ResetPasswordActivity
 * sets the new password for that number.
 */
@Layout(id = R.layout.view_forget_password)
public class ForgetPasswordView extends BaseView {
    /**
     * Tags the picker's result. OnReceiveDataEvent ignores events that carry any other request
     * code.
     */
    public static final int CODE_PICK_COUNTRY = 100;
    @ViewById(id = R.id.countryNameTV) private TextView countryNameTV;
    @ViewById(id = R.id.countryCodeTV) private TextView countryCodeTV;
    @ViewById(id = R.id.mobileET) private EditText mobileET;
    @ViewById(id = R.id.clearMobileIV) private ImageView clearMobileIV;
    @ViewById(id = R.id.codeET) private EditText codeET;
    @ViewById(id = R.id.clearCodeIV) private ImageView clearCodeIV;
    @ViewById(id = R.id.getCodeTV) private TextView getCodeTV;
    @ViewById(id = R.id.nextTV) private TextView nextTV;
    private ForgetPasswordVM vm;
    /**
     * Shared by getCodeTV, which restarts it, and onDetachedFromWindow, which cancels it.
     */
    private UiTimer getVerifyCodeTimer = new UiTimer();

    public ForgetPasswordView(Context context) {
        super(context);
        init(context, null);
    }

    public ForgetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // nextTV is enabled only while both the mobile and code fields hold text. The code request
        // itself checks only the mobile field.
        new MultiEditTextNotEmptyLinkage(new MultiEditTextNotEmptyLinkage.OnEditChangeListener() {
            @Override
            public void onAllEditChange(boolean isAllNotEmpty) {
                nextTV.setEnabled(isAllNotEmpty);
            }
        }, mobileET, codeET);
        new EditTextClearLinkage(mobileET, clearMobileIV);
        new EditTextClearLinkage(codeET, clearCodeIV);
        // Same 60 s countdown on the code button as the registration screen.
        getVerifyCodeTimer.setDelay(1000L);
        getVerifyCodeTimer.setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
            @Override
            public void onExecute(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                // Same tick format as the code button elsewhere, for example 42 is shown as "42s".
                getCodeTV.setText(String.format("%ds", ((UiTimer.NumberTimerDriver) timerDriver).getCurrentNumber()));
            }
        }).setOnTimerStartListener(new UiTimer.OnTimerStartListener() {
            @Override
            public void onTimerStart(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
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
    public void bind(IViewModel model) {
        vm = (ForgetPasswordVM) model;
        // The view model must already hold a countryCode when bound, because updateCountryCodeUI
        // reads it at once.
        updateCountryCodeUI();
    }

    private void updateCountryCodeUI() {
        // Both labels come from the same CountryCode, so they always change together.
        countryNameTV.setText(vm.countryCode.countryName);
        countryCodeTV.setText(vm.countryCode.countryCode);
    }

    @ViewClick(ids = R.id.countryCodeTV)
    private void countryCodeTV(View v) {
        // The picker's result does not come back here. It arrives later through OnReceiveDataEvent
        // with CODE_PICK_COUNTRY.
        ActivityUtils.startActivity(CountryCodeActivity.class, CODE_PICK_COUNTRY, null);
    }

    /**
     * Called through the bus for every OnReceiveDataEvent. The request code check keeps results
     * meant for other pages from changing the country.
     */
    @Subscribe
    public void OnReceiveDataEvent(OnReceiveDataEvent e) {
        if (e.requestCode == CODE_PICK_COUNTRY) {
            // The returned bundle must hold a serializable CountryCode under "countryCode".
            // Replacing the view model's field makes later code requests and checks use the new
            // country.
            vm.countryCode = (CountryCode) e.data.getSerializable("countryCode");
            updateCountryCodeUI();
        }
    }

    @ViewClick(ids = R.id.getCodeTV)
    private void getCodeTV(View v) {
        // Without a mobile number, no request is sent and no countdown starts.
        if (UiUtils.isEmpty(mobileET)) {
            UiUtils.show("请输入手机号");
        } else {
            // Country code and mobile go to the view model as two separate arguments here. nextTV
            // joins them into one string instead.
            TaskUtils.loadData(getContext(), vm.getCodeOnExe(vm.countryCode.countryCode, UiUtils.toString(mobileET)), new DialogProcesser(getContext()) {
                @Override
                public void onSuccess(Object tipData) {
                    getVerifyCodeTimer.setTimerDriver(new UiTimer.NumberTimerDriver(60, 0, 1, false, false));
                    getVerifyCodeTimer.schedule();
                }
            });
        }
    }

    @ViewClick(ids = R.id.nextTV)
    private void nextTV(View v) {
        // The code was sent to country code + mobile, so that full number is checked and reset.
        final String mobileNumber = vm.countryCode.countryCode + UiUtils.toString(mobileET);
        final String code = UiUtils.toString(codeET);
        // mobileNumber is a plain join with no separator, so country code "1" and mobile "5550100"
        // become "15550100". It is final because the success callback reads it.
        TaskUtils.loadData(getContext(), vm.validateCode(code, mobileNumber), new DialogProcesser(getContext()) {
            @Override
            public void onSuccess(Object tipData) {
                Bundle bundle = new Bundle();
                // The same joined number and code that were just checked are handed to the next
                // screen under these keys.
                bundle.putString("mobileNumber", mobileNumber);
                bundle.putString("code", code);
                ActivityUtils.startActivity(ResetPasswordActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so its callbacks never touch getCodeTV after detach.
        getVerifyCodeTimer.cancle();
    }
}
