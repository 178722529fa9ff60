/*
 * Generic web page screen. It builds the URL from the launch data with DaixiongConfig and loads it
 * into an AgentWeb in the content frame. The page title is mirrored into the title bar, and a
 * JavaScript object "android" is exposed. Back moves through web history first, and onDestroy
 * releases the web view. It has no resume notification.
 */
package com.quavoza.dxmovie.ui.base;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.WebViewConfig;
import com.solravia.android.utils.ActivityUtils;

/**
 * 展示WEB页面Activity
 */
public class WebTitleActivity extends TitleContentActivity {

    public AgentWeb agentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(DaixiongConfig.generateUrlFromBundle(ActivityUtils.getData()));
    }

    private void loadUrl(String url) {
        // The AgentWeb is created on the first call; any later call only loads the url into the
        // existing one.
        if (agentWeb == null) {
            agentWeb = AgentWeb.with(this)                    // 传入Activity或者Fragment
                    .setAgentWebParent(contentFL, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)) //传入AgentWeb 的父控件。
                    .useDefaultIndicator()// 使用默认进度条
                    .setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            // The title bar shows the title reported by the current page.
                            titleTV.setText(title);
                        }
                    })
                    .createAgentWeb()  //创建AgentWeb。
                    .ready()           //设置 WebSettings。
                    .go(url);       // WebView载入该url地址的页面并显示。
            // Gives page scripts access to an object named "android" that wraps this AgentWeb.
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
        // For example, after one link is followed, the first back returns to the first page and a
        // second back closes the screen.
        if (agentWeb == null || !agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            // Web view teardown runs before super.onDestroy.
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
