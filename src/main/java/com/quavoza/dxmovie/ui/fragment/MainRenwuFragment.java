/*
 * Shows the task-center page from TaskConfig in an AgentWeb placed inside contentFL, and mirrors
 * each page title into titleTV. The page loads when the view is created, again after a
 * pull-to-refresh succeeds, and again whenever an OnLoginActionEvent arrives on the bus. Every
 * load goes through loadUrl(), which builds the final URL with DaixiongConfig. The first load
 * creates the AgentWeb and later loads reuse it. Visibility changes and destroy are forwarded to
 * that AgentWeb.
 */
package com.quavoza.dxmovie.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.domain.entity.TaskConfig;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.WebViewConfig;
import com.quavoza.dxmovie.ui.base.BaseFragment;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravia.android.task.task_extension.transponder.SmartRefresher;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.fragment_main_renwu)
public class MainRenwuFragment extends BaseFragment {
    private AgentWeb agentWeb;
    @ViewById(id = R.id.titleFL) private FrameLayout titleFL;
    @ViewById(id = R.id.titleTV) private TextView titleTV;
    @ViewById(id = R.id.left1IV) private ImageView left1IV;
    @ViewById(id = R.id.left1TV) private TextView left1TV;
    @ViewById(id = R.id.right1IV) private ImageView right1IV;
    @ViewById(id = R.id.right1TV) private TextView right1TV;
    @ViewById(id = R.id.left2IV) private ImageView left2IV;
    @ViewById(id = R.id.left2TV) private TextView left2TV;
    @ViewById(id = R.id.right2IV) private ImageView right2IV;
    @ViewById(id = R.id.right2TV) private TextView right2TV;
    @ViewById(id = R.id.contentFL) private FrameLayout contentFL;
    @ViewById(id = R.id.smartSRL) private SmartRefreshLayout smartSRL;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.offsetForStatusBar(getContext(), titleFL);
        // After a refresh succeeds, the page loads again through the same loadUrl path, so the
        // existing AgentWeb is reused.
        TaskUtils.configLoadDataRefresh(smartSRL, new SmartRefresher.OnRefreshSuccessListener() {
            @Override
            public void onRefreshSuccess(SmartRefresher smartRefresher) {
                loadUrl();
            }
        });
        // The first load runs here, so an AgentWeb exists from the moment the view is set up.
        loadUrl();
    }

    @Override public void onResumeOrNotHidden() {
        // Forwards the return to visibility to the shared web view through WebViewConfig, whether
        // the fragment was resumed or unhidden.
        WebViewConfig.notifyWebViewVisiable(agentWeb);
    }

    /**
     * Bus subscriber: each posted login action loads the task-center URL again in the existing web
     * view.
     */
    @Subscribe public void OnLoginActionEvent(OnLoginActionEvent event) {
        loadUrl();
    }

    private void loadUrl() {
        Bundle bundle = new Bundle();
        // The task-center URL goes into a Bundle under the key "url", and DaixiongConfig derives
        // the URL that is actually loaded from that bundle.
        bundle.putString("url", TaskConfig.getInstance().taskCenter.url);
        String url = DaixiongConfig.generateUrlFromBundle(bundle);
        loadUrl(url);
    }

    private void loadUrl(String url) {
        // Only the first call builds the AgentWeb, filling contentFL. Later
        // calls reuse it, so the JS bridge is registered once.
        if (agentWeb == null) {
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(contentFL, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .setWebChromeClient(new WebChromeClient() {
                        @Override public void onReceivedTitle(WebView view, String title) {
                            // Each title the web view reports replaces the text of titleTV, so the
                            // header follows the current page.
                            titleTV.setText(title);
                        }
                    })
                    .createAgentWeb()
                    .ready()
                    .go(url);
            // Page scripts see the bridge under the name "android", and it wraps this same
            // AgentWeb instance.
            agentWeb.getJsInterfaceHolder().addJavaObject("android", new WebViewConfig.AndroidInterface(agentWeb));
        } else {
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }

    @Override public void onDestroy() {
        // agentWeb stays null only if loadUrl never ran, such as when the view was never created,
        // so the guard avoids touching a missing web view.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
