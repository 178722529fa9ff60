/*
 * Launch screen. It hides the status bar, passes the launch intent, and any later intent, to
 * OpenInstall's wake-up query, and loads config silently through the view model. When loading
 * finishes or there is no network, it schedules MainActivity 1500 ms later and then finishes
 * itself. All pending posts on the shared handler are cleared in onDestroy, so a splash that has
 * already been destroyed does not open the main screen.
 */
package com.quavoza.dxmovie.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.SplashVM;
import com.quavoza.dxmovie.ui.base.BaseActivity;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.LogUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;

/**
 * 启动页
 */
@Layout(id = R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    /**
     * Created during field initialization on the main thread, so its posts run on the main looper.
     */
    private Handler handler = new Handler();
    private WakeUpAdapter wakeUpAdapter = new WakeUpAdapter();
    private SplashVM vm = new SplashVM();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.visiable(this, false);
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        // Both callbacks lead to the same jump, so startup continues whether config loads or the
        // device is offline.
        TaskUtils.loadData(getContext(), vm.loadConfigOnExe(), new SilentProcesser(){
            @Override
            public void onNoNetConnection(Object data) {
                jumpMainActivity();
            }

            @Override
            protected void onFinish(Object data) {
                jumpMainActivity();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused splash gets its new intent here, so the wake-up query is repeated for it.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, which cancels a pending jump to the
        // main screen.
        handler.removeCallbacksAndMessages(null);
        wakeUpAdapter = null;
    }

    private void jumpMainActivity() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startActivity(MainActivity.class);
                // Finishing means back from the main screen does not return to the splash.
                finish();
            }
        }, 1500);
    }

    /**
     * Receives OpenInstall wake-up data; the shown handling reads the channel and bound data and
     * logs the whole object.
     */
    private class WakeUpAdapter extends AppWakeUpAdapter {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            LogUtils.log("getWakeUp : wakeupData = " + appData.toString());
        }
    }
}
