/*
 * Shows a web trial-play page in an AgentWeb inside the content frame while a timer runs under
 * RECORD_PLAY_GAME_TIMER_KEY. onCreate reads needTime and url from the launch data, registers a
 * tick listener, starts the timer and loads the url. On each tick, if the user is logged in, play
 * is reported silently through the view model and the returned data is displayed. Back moves
 * through web history before closing, and onDestroy tears down the web view and stops the timer.
 */
package com.quavoza.dxmovie.ui.base;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.quavoza.dxmovie.application.vm.WebPlayGameVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.WebViewConfig;
import com.solravia.android.task.task_extension.TimeRecorder;
import com.solravia.android.task.task_extension.UiTimer;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;

/**
 * 展示WEB试玩页面Activity
 */
public class WebPlayGameActivity extends TitleContentActivity {

    public AgentWeb agentWeb;
    private WebPlayGameVM vm = new WebPlayGameVM();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vm.needTime = ActivityUtils.getData().getLong("needTime");
        // The listener is registered before startRecord so the timer has a handler from its first
        // tick.
        TimeRecorder.setOnUiTimerListener(WebPlayGameVM.RECORD_PLAY_GAME_TIMER_KEY, new TimeRecorder.OnUiTimerListener() {
            @Override
            public void onUiTimerExecute(UiTimer uiTimer, String key) {
                if (vm != null) {
                    // Ticks while logged out send nothing, but the timer keeps running.
                    if(User.isLogin()){
                        TaskUtils.loadData(getContext(), vm.recordPlayGameOnExe(), new SilentProcesser(){
                            @Override
                            protected void onSuccess(Object data) {
                                UiUtils.show(data);
                            }
                        });
                    }
                }
            }
        });
        TimeRecorder.startRecord(WebPlayGameVM.RECORD_PLAY_GAME_TIMER_KEY);
        loadUrl(ActivityUtils.getData().getString("url"));
    }

    private void loadUrl(String url) {
        // The first call builds the AgentWeb; later calls reuse it and only load the new url.
        if (agentWeb == null) {
            agentWeb = AgentWeb.with(this)                    // 传入Activity或者Fragment
                    .setAgentWebParent(contentFL, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)) //传入AgentWeb 的父控件。
                    .useDefaultIndicator()// 使用默认进度条
                    .setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            // The title bar follows the title of the page currently loaded.
                            titleTV.setText(title);
                        }
                    })
                    .createAgentWeb()  //创建AgentWeb。
                    .ready()           //设置 WebSettings。
                    .go(url);       // WebView载入该url地址的页面并显示。
            // Exposes a JavaScript object named "android" that wraps this AgentWeb to the page.
            agentWeb.getJsInterfaceHolder().addJavaObject("android",
                    new WebViewConfig.AndroidInterface(agentWeb));
        } else {
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }

    /**
     * 回退
     */
    @Override
    public void onBackPressed() {
        // back() is true when the web view stepped back in its history; only otherwise does the
        // activity close.
        if (agentWeb == null || !agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            // The web view is torn down before super.onDestroy.
            agentWeb.getWebLifeCycle().onDestroy();
        }
        // Stopping the timer here ends play reporting once the screen is gone.
        TimeRecorder.stopRecord(WebPlayGameVM.RECORD_PLAY_GAME_TIMER_KEY);
        super.onDestroy();
    }
}
