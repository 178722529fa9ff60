/*
 * Code-entry step of a phone login. A 60-step countdown starts when the view is built. While it
 * runs, the timer row is shown and the resend link hidden; when it ends, the reverse. Finishing
 * the code input logs in with it. Resending asks for a code for vm.mobile and, on success,
 * restarts the countdown with a fresh driver.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MoblieCodeSendVM;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.little_video_ali.VerificationCodeInput;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.UiTimer;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_mobile_code_send)
public class MoblieCodeSendView extends BaseView{
    @ViewById(id = R.id.timerLL) private LinearLayout timerLL;
    @ViewById(id = R.id.sendagainTV) private TextView sendagainTV;
    @ViewById(id = R.id.timeTV) private TextView timeTV;
    @ViewById(id = R.id.verifyCodeView) private VerificationCodeInput verifyCodeView;
    @ViewById(id = R.id.phoneNumTV2) private TextView phoneNumTV2;
    private UiTimer getVerifyCodeTimer = new UiTimer();
    private MoblieCodeSendVM vm;

    public MoblieCodeSendView(Context context) {
        super(context);
        init(context, null);
    }

    public MoblieCodeSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 倒计时器
        getVerifyCodeTimer.setDelay(1000);
        // Each tick writes the driver's current number into timeTV, counting down from 60.
        getVerifyCodeTimer.setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
            @Override
            public void onExecute(UiTimer timer, UiTimer.TimerDriver timerDriver) {
                timeTV.setText(String.format("%d", ((UiTimer.NumberTimerDriver)timerDriver).getCurrentNumber()));
            }
        }).setOnTimerStartListener(new UiTimer.OnTimerStartListener() {
            @Override
            public void onTimerStart(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                // While the countdown runs, timeTV is disabled and only the timer row is visible.
                timeTV.setEnabled(false);
                timerLL.setVisibility(VISIBLE);
                sendagainTV.setVisibility(GONE);
            }
        }).setOnTimerFinishListener(new UiTimer.OnTimerFinishListener() {
            @Override
            public void onTimerFinish(UiTimer timer, UiTimer.TimerDriver timerDriver) {
                // Resets the label to the driver's starting value, so the next run does not
                // briefly show the last tick.
                timeTV.setText("60");
                timeTV.setEnabled(true);
                timerLL.setVisibility(GONE);
                sendagainTV.setVisibility(VISIBLE);
            }
        });
        // Counts from 60 to 0 in steps of 1; with the 1000 ms delay this is about one minute.
        getVerifyCodeTimer.setTimerDriver(new UiTimer.NumberTimerDriver(60, 0, 1, false, false));
        // Starts in init, when the view is built, rather than in bind or after a send.
        getVerifyCodeTimer.schedule();
        verifyCodeView.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                // Uses vm, which is set only in bind, so bind must run before the input can
                // complete.
                TaskUtils.loadData(getContext(), vm.loginOnExe(content), new DialogProcesser(getContext()) {
                    @Override
                    public void onSuccess(Object tipData) {
                        UiUtils.show("登录成功");
                        if (ActivityUtils.exsitActivity(MainActivity.class)) {
                            // A MainActivity that already exists is returned to with
                            // backToActivity; otherwise a new one is started.
                            ActivityUtils.backToActivity(MainActivity.class);
                        } else {
                            ActivityUtils.startActivity(MainActivity.class);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bind(IViewModel model) {
        vm = (MoblieCodeSendVM)model;
        // Shows the number this screen sends codes to; sendagainTV reuses the same vm.mobile.
        phoneNumTV2.setText(vm.mobile);
    }

    @ViewClick(ids = R.id.sendagainTV)
    private void sendagainTV(View view){
        // The countdown restarts only in onSuccess, so a failed resend leaves the resend link
        // visible. A new driver is set before schedule so the next run starts from 60 again.
        TaskUtils.loadData(getContext(), vm.getCodeOnExe(vm.mobile), new DialogProcesser(getContext()) {
            @Override
            protected void onSuccess(Object data) {
                UiUtils.show("验证码发送成功");
                getVerifyCodeTimer.setTimerDriver(new UiTimer.NumberTimerDriver(60, 0, 1, false, false));
                getVerifyCodeTimer.schedule();
            }
        });
    }
}
