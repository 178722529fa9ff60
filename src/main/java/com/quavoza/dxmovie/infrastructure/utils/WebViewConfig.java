/*
 * Bridges an AgentWeb page and native code in both directions. The page calls
 * AndroidInterface.executeCommand or provideContent with a JSON string that parses into
 * CallAndroidRecv. Its option selects the action and its extra carries the argument, which is
 * sometimes itself JSON for ExtraShare or ExtraGame. Native code calls back into the page by
 * function name through quickCallJs, as the notify methods do. executeCommand splits its work
 * between the calling thread and the main thread through the deliver handler.
 */
package com.quavoza.dxmovie.infrastructure.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.just.agentweb.AgentWeb;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.activity.WalletActivity;
import com.quavoza.dxmovie.ui.base.WebPlayGameActivity;
import com.quavoza.dxmovie.ui.base.WebTaskActivity;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.UiUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class WebViewConfig {
    /**
     * Calls the page's global notifyShareUserSuccess function; every share started from
     * executeCommand uses it as its success callback.
     */
    public static void notifyShareUserSuccess(AgentWeb agentWeb) {
        // 通知H5，分享成功
        agentWeb.getJsAccessEntrace().quickCallJs("notifyShareUserSuccess");
    }

    public static void notifyWebViewVisiable(AgentWeb agentWeb) {
        // 通知H5，WebView可见了
        agentWeb.getJsAccessEntrace().quickCallJs("notifyWebViewVisiable");
    }

    /**
     * Command envelope: option names the action, and extra holds its argument, either as plain
     * text or as nested JSON depending on option.
     */
    public static class CallAndroidRecv {
        public String option;
        public String extra;
    }

    public static class ExtraShare {
        public String type;
    }

    /**
     * needTime is passed on unchanged as a long extra to WebPlayGameActivity.
     */
    public static class ExtraGame {
        public String url;
        public long needTime;
    }

    /**
     * Meant to be registered with the WebView as a JavaScript interface; it keeps the AgentWeb so
     * that results go back to the same page.
     */
    public static class AndroidInterface {
        private AgentWeb agentWeb;
        /**
         * Holds the last value the page sent through updateCanRefresh; it starts false and becomes
         * true only for the exact text true.
         */
        private boolean canRefreshFromWebViewInside;

        public boolean isCanRefreshFromWebViewInside() {
            return canRefreshFromWebViewInside;
        }

        public AndroidInterface(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        @JavascriptInterface
        public void executeCommand(final String msg) {
            // A msg with no option makes the string switch throw NullPointerException, while an
            // unknown option simply does nothing.
            final CallAndroidRecv recv = JSON.parseObject(msg, CallAndroidRecv.class);
            // These cases do no view work, so they run directly on the background thread that
            // Android uses for JavascriptInterface calls.
            switch (recv.option) {
                case "updateUser":
                    User user = JSON.parseObject(recv.extra, User.class);
                    User.updateCurrentUser(user);
                    break;
                case "saveImageToAlbum":
                    // Renders extra into a 500 by 500 bitmap with CodeUtils, passing no logo, and
                    // inserts it into the system pictures of the top activity.
                    Bitmap bitmap = CodeUtils.createImage(recv.extra, 500, 500, null);
                    ImageUtils.insertPictureToSystem(ActivityUtils.getTopActivity(), bitmap, "", "");
                    break;
                case "updateCanRefresh":
                    canRefreshFromWebViewInside = "true".equals(recv.extra);
                    break;
            }
            // The same option is then posted to the main looper. The cases there show toasts,
            // share or start activities, and none of them matches an option handled above.
            deliver.post(new Runnable() {
                @Override public void run() {
                    switch (recv.option) {
                        case "showToast":
                            UiUtils.show(recv.extra);
                            break;
                        case "shareUserToWechat":
                            ExtraShare extraShare = JSON.parseObject(recv.extra, ExtraShare.class);
                            // Only sign and shareToUser are handled; any other type does nothing.
                            switch (extraShare.type) {
                                case "sign":
                                    UMShareUtils.shareQiandao(ActivityUtils.getTopActivity(), new UMShareUtils.OnShareListener() {
                                        @Override public void onSuccess() { notifyShareUserSuccess(agentWeb); }
                                    });
                                    break;
                                case "shareToUser":
                                    UMShareUtils.shareYaoqinghaoyouFenxiang(ActivityUtils.getTopActivity(), new UMShareUtils.OnShareListener() {
                                        @Override public void onSuccess() { notifyShareUserSuccess(agentWeb); }
                                    });
                                    break;
                            }
                            break;
                        case "shareUserToQQ":
                            // Uses the current user's shareUrl and image with fixed title and
                            // description text.
                            UMShareUtils.shareUrlQQ(ActivityUtils.getTopActivity(),
                                    User.getCurrentUser().shareUrl,
                                    User.getCurrentUser().image,
                                    "分享标题",
                                    "分享内容",
                                    new UMShareUtils.OnShareListener() {
                                        @Override public void onSuccess() { notifyShareUserSuccess(agentWeb); }
                                    });
                            break;
                        case "openNewWindow":
                            ActivityUtils.startActivity(WebTaskActivity.class, "url", DaixiongConfig.getDetailsTaskUrl(recv.extra));
                            break;
                        case "openNewWindowForGame":
                            ExtraGame extraGame = JSON.parseObject(recv.extra, ExtraGame.class);
                            Bundle gameBundle = new Bundle();
                            gameBundle.putString("url", extraGame.url);
                            gameBundle.putLong("needTime", extraGame.needTime);
                            ActivityUtils.startActivity(WebPlayGameActivity.class, gameBundle);
                            break;
                        case "closeWindow":
                            ActivityUtils.closeActivity(WebTaskActivity.class);
                            break;
                        case "launchWechart":
                            AppUtils.launchThirdApp(ActivityUtils.getTopActivity(), "com.tencent.mm");
                            break;
                        // loginPage calls gotoLoginIfNeed and ignores its result; homePage and
                        // taskCenterPage first return to MainActivity and then switch its page.
                        case "gotoClientPage":
                            switch (recv.extra) {
                                case "loginPage":
                                    DaixiongConfig.gotoLoginIfNeed();
                                    break;
                                case "homePage":
                                    ActivityUtils.backToActivity(MainActivity.class);
                                    DaixiongConfig.showMainShouyePage();
                                    break;
                                case "taskCenterPage":
                                    ActivityUtils.backToActivity(MainActivity.class);
                                    DaixiongConfig.showMainTaskPage();
                                    break;
                                case "myWallet":
                                    ActivityUtils.startActivity(WalletActivity.class);
                                    break;
                            }
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public String provideContent(String msg) {
            CallAndroidRecv recv = JSON.parseObject(msg, CallAndroidRecv.class);
            String retStr = "";
            switch (recv.option) {
                case "getUser":
                    retStr = User.isLogin() ? JSON.toJSONString(User.getCurrentUser()) : "";
                    break;
            }
            return retStr;
        }

        /**
         * Handler bound to the main looper. As a field initializer it is already set when the
         * constructor returns, before any page call can reach executeCommand.
         */
        private Handler deliver = new Handler(Looper.getMainLooper());
    }
}
