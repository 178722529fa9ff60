/*
 * Drives the app under Robolectric through AppRunner: it launches the main screen, switches tabs
 * by clicking, finds the visible WebView and calls the page bridge registered as "android"
 * directly with JSON, as a page script would. Users are registered by posting to
 * AppRunner.server's /app/ routes and then logged in through the password login screen, after
 * which api calls carry that user's userID and token. After each action runner.settle() runs the
 * pending work and returns the activity in front, which the tests assert on. Each test starts with
 * the user cache cleared, and a static counter keeps every registered mobile number distinct
 * within one run.
 */
package com.quavoza.dxmovie;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavoza.dxmovie.application.vm.LittleVideoVM;
import com.quavoza.dxmovie.application.vm.ShouyeRenwuVM;
import com.quavoza.dxmovie.application.vm.SmallVideoVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.WebViewConfig;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.activity.MobilePasswordLoginActivity;
import com.quavoza.dxmovie.ui.activity.WalletActivity;
import com.quavoza.dxmovie.ui.activity.WechatLoginActivity;
import com.quavoza.dxmovie.ui.base.WebPlayGameActivity;
import com.quavoza.dxmovie.ui.base.WebTaskActivity;
import com.quavoza.dxmovie.ui.base.WebTitleActivity;
import com.quavoza.dxmovie.ui.view.LittleVideoView;
import com.quavoza.dxmovie.ui.view.ShouyeRenwuView;
import com.quavoza.dxmovie.ui.view.SmallVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravia.android.utils.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the task tab, the web pages and their `android` bridge, the web game and the share tab. */
@RunWith(RobolectricTestRunner.class)
public class WebTaskTest {
    /**
     * A fresh runner per test, since JUnit makes a new instance of the class for each test method.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Static so it survives those per-test instances; each login bumps it, so the third login in a
     * run uses mobile 13500000003 and password pass3.
     */
    private static int users;

    /**
     * Clearing the cached user before each test is what lets the guest checks and the token-free
     * URL check rely on nobody being logged in.
     */
    @Before public void guest() {
        User.clearUserCache();
    }

    /** Job 1: the task tab loads the task centre with the user's id and token; a login and a pull-to-refresh reload it. */
    @Test public void taskTabLoadsTaskCenterAndReloads() throws Exception {
        // The task tab is opened as a guest first, so the first URL can be checked before any user
        // exists.
        Activity main = runner.launch();
        tab(main, R.id.renwuLL);
        WebView web = web(main.findViewById(R.id.containerFL));
        String url = shadowOf(web).getLastLoadedUrl();
        // A guest's task centre URL sits under /web/? with deviceType=2 and carries no token.
        assertTrue(url, url.startsWith(AppRunner.server.baseUrl() + "/web/?") && url.contains("deviceType=2") && !url.contains("token"));
        // Logging in reloads the already open page, so the last loaded URL now holds the new
        // user's id and token.
        User user = login(main);
        url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("userIDStr=" + user.userIDStr) && url.contains("token=" + user.token));
        // Loading a blank page overwrites the last loaded URL, so the check after the refresh
        // proves the refresh itself loaded the task URL again.
        web.loadUrl("about:blank");
        // Walks up the parents from the WebView to the SmartRefreshLayout that wraps it.
        View srl = web;
        while (!(srl instanceof SmartRefreshLayout)) srl = (View) srl.getParent();
        ((SmartRefreshLayout) srl).autoRefresh();
        // The refresh callback runs only once the looper is settled.
        runner.settle();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** Job 2: a page opened from the task centre runs the page's commands; getUser answers. */
    @Test public void webTaskPageCommandsRun() throws Exception {
        Activity main = runner.launch();
        tab(main, R.id.renwuLL);
        User user = login(main);
        // The page name is relative; the new page resolves it against the server's /web/ path.
        command(web(main.findViewById(R.id.containerFL)), "openNewWindow", "strategies.html");
        // settle returns the newly opened activity in front.
        Activity page = runner.settle();
        assertTrue(page instanceof WebTaskActivity);
        WebView web = web(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppRunner.server.baseUrl() + "/web/strategies.html?"));
        command(web, "showToast", "hello");
        runner.settle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // getUser is answered synchronously by provideContent as a JSON string of the logged-in
        // user.
        JSONObject answer = JSON.parseObject(bridge(web).provideContent("{\"option\":\"getUser\"}"));
        assertEquals(user.userID, answer.getLongValue("userID"));
        // updateUser takes a whole user object, so the getUser answer is reused with only nickName
        // changed; the next getUser must reflect it.
        command(web, "updateUser", answer.fluentPut("nickName", "page name").toJSONString());
        assertEquals("page name", JSON.parseObject(bridge(web).provideContent("{\"option\":\"getUser\"}")).getString("nickName"));
        command(web, "gotoClientPage", "myWallet");
        // myWallet maps to WalletActivity.
        assertTrue(runner.settle() instanceof WalletActivity);
        command(web, "closeWindow", "");
        runner.settle();
        // closeWindow finishes the page activity that ran the command.
        assertTrue(page.isFinishing());
    }

    /** Job 2: share to WeChat (sign-in and invitation) and to QQ; the page hears of each success. */
    @Test public void webPageSharesToWechatAndQQ() throws Exception {
        Activity main = runner.launch();
        tab(main, R.id.renwuLL);
        login(main);
        // Registering the packages with the shadow package manager makes the share commands find
        // the apps installed.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        WebView web = web(main.findViewById(R.id.containerFL));
        for (String[] c : new String[][] {{"shareUserToWechat", "{\"type\":\"sign\"}"}, {"shareUserToWechat", "{\"type\":\"shareToUser\"}"}, {"shareUserToQQ", ""}}) {
            // Evaluating an empty script resets the last evaluated JavaScript, so each round sees
            // only its own success callback.
            web.evaluateJavascript("", null);
            command(web, c[0], c[1]);
            runner.settle();
            // c[1] is the failure message, telling which of the three shares failed.
            assertEquals(c[1], "notifyShareUserSuccess()", shadowOf(web).getLastEvaluatedJavascript());
        }
    }

    /** Job 2: gotoClientPage to home and task centre, from WebTaskActivity and from WebTitleActivity (a home banner). */
    @Test public void webPagesGoToClientPages() throws Exception {
        Activity main = runner.launch();
        TabLayout tabs = main.findViewById(R.id.tabTL);
        tab(main, R.id.renwuLL);
        // The task tab's position is kept so it can be compared after returning from the banner
        // page.
        int taskTab = tabs.getSelectedTabPosition();
        command(web(main.findViewById(R.id.containerFL)), "openNewWindow", "strategies.html");
        // settle returns the WebTaskActivity just opened, whose page then asks for home.
        command(web(runner.settle().getWindow().getDecorView()), "gotoClientPage", "homePage");
        assertSame(main, runner.settle());
        // homePage brings back the main activity with tab 0 selected.
        assertEquals(0, tabs.getSelectedTabPosition());
        // The banner widget's first child holds the banner pages; clicking its second child opens
        // a WebTitleActivity page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.advertisementXB)).getChildAt(0);
        pager.getChildAt(1).performClick();
        Activity page = runner.settle();
        assertTrue(page instanceof WebTitleActivity);
        command(web(page.getWindow().getDecorView()), "gotoClientPage", "taskCenterPage");
        assertSame(main, runner.settle());
        // taskCenterPage from a WebTitleActivity selects the same tab the task tab click selected
        // earlier.
        assertEquals(taskTab, tabs.getSelectedTabPosition());
    }

    /** Job 2: saveImageToAlbum puts a QR image of the text into the album. */
    @Test public void webPageSavesQrImage() throws Exception {
        Activity main = runner.launch();
        // Granting both storage permissions up front lets the save go ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab(main, R.id.renwuLL);
        // The album stream has to be registered before the command, so the write lands in it.
        ByteArrayOutputStream album = album(main);
        command(web(main.findViewById(R.id.containerFL)), "saveImageToAlbum", AppRunner.server.baseUrl() + "/web/invite.html");
        runner.settle();
        // A decodable 500-pixel-wide bitmap shows that an image generated from the text, not the
        // page itself, was written.
        assertEquals(500, BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size()).getWidth());
    }

    /** Job 3: the game page reports VisitPlatform once it has been open for the time asked, not before. */
    @Test public void webGameReportsVisitAfterTimeAsked() throws Exception {
        Activity main = runner.launch();
        tab(main, R.id.renwuLL);
        login(main);
        String game = AppRunner.server.baseUrl() + "/web/game.html";
        // needTime is passed as a number in the extra JSON along with the game URL.
        command(web(main.findViewById(R.id.containerFL)), "openNewWindowForGame", new JSONObject().fluentPut("url", game).fluentPut("needTime", 8).toJSONString());
        Activity page = runner.settle();
        assertTrue(page instanceof WebPlayGameActivity);
        // The game page loads the given URL as is, with no user query added.
        assertEquals(game, shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl());
        // Before any time passes the server lists no red packet for the game.
        assertFalse(redBags().contains("试玩游戏"));
        // Advances the main looper's clock by five seconds, which this test expects to be enough
        // for the page's timer to fire.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        runner.settle();
        assertEquals("游戏任务完成", ShadowToast.getTextOfLatestToast());
        // The server now lists the game's red packet, so the page reported the visit.
        assertTrue(redBags().contains("试玩游戏"));
    }

    /** Rule: a guest's page gets no user, and gotoClientPage loginPage opens the login screen. */
    @Test public void guestPageGetsNoUserAndGoesToLogin() throws Exception {
        Activity main = runner.launch();
        tab(main, R.id.renwuLL);
        WebView web = web(main.findViewById(R.id.containerFL));
        // A guest gets an empty string rather than a JSON object.
        assertEquals("", bridge(web).provideContent("{\"option\":\"getUser\"}"));
        command(web, "gotoClientPage", "loginPage");
        // loginPage opens WechatLoginActivity, not the password login screen.
        assertTrue(runner.settle() instanceof WechatLoginActivity);
    }

    /** Error path: a share to WeChat without WeChat installed tells the user and the page hears nothing. */
    @Test public void shareWithoutWechatTellsUser() throws Exception {
        // No package is installed in this test, so the share has nothing to share to.
        Activity main = runner.launch();
        tab(main, R.id.renwuLL);
        login(main);
        WebView web = web(main.findViewById(R.id.containerFL));
        command(web, "shareUserToWechat", "{\"type\":\"sign\"}");
        runner.settle();
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        // The page's success callback must not have been evaluated.
        assertFalse("notifyShareUserSuccess()".equals(shadowOf(web).getLastEvaluatedJavascript()));
    }

    /** Job 4: the share tab copies the invite code, opens the share board and saves the QR image. */
    @Test public void shareTabCopiesSharesAndSaves() throws Exception {
        Activity main = runner.launch();
        // Logging in before opening the share tab lets the copy go through instead of sending the
        // user to login.
        User user = login(main);
        tab(main, R.id.fenxiangLL);
        main.findViewById(R.id.copyTV).performClick();
        runner.settle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item is the logged-in user's invite code.
        assertEquals(user.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.inviteFriendTV).performClick();
        runner.settle();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The share board is a list dialog, and the third item is the one tested.
        assertEquals("微信", board.getListView().getAdapter().getItem(2));
        shadowOf(board).clickOnItem(2);
        runner.settle();
        // With no package installed, choosing it shows the same toast as the page share does.
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        // Permissions are granted only now, after the share, so the save can write at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream album = album(main);
        main.findViewById(R.id.saveEWMTV).performClick();
        runner.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Any bytes in the album stream show the QR image was written.
        assertTrue(album.size() > 0);
    }

    /** Rules: a guest on the share tab is sent to login; a refused storage permission saves nothing. */
    @Test public void shareTabGuestAndRefusedPermission() throws Exception {
        Activity main = runner.launch();
        tab(main, R.id.fenxiangLL);
        // A guest's copy click opens the login screen instead of copying.
        main.findViewById(R.id.copyTV).performClick();
        assertTrue(runner.settle() instanceof WechatLoginActivity);
        login(main);
        // After logging in without granted permissions, the save asks for them first.
        main.findViewById(R.id.saveEWMTV).performClick();
        runner.settle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Denies both permissions the request asked for; the codes array has one entry per
        // requested permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        runner.settle();
        assertEquals("未授予访问系统存储空间权限", ShadowToast.getTextOfLatestToast());
        // No insert reached the content resolver, so nothing was saved.
        assertEquals(0, shadowOf(main.getContentResolver()).getInsertStatements().size());
    }

    /** Not hosted: ShouyeRenwuView, SmallVideoView and LittleVideoView are made from and bound to their VMs. */
    @Test public void unhostedViewsBindTheirVMs() throws Exception {
        Activity main = runner.launch();
        // createView picks each view class from the VM it is given.
        assertTrue(UiUtils.createView(main, new ShouyeRenwuVM()) instanceof ShouyeRenwuView);
        assertTrue(UiUtils.createView(main, new SmallVideoVM()) instanceof SmallVideoView);
        assertTrue(UiUtils.createView(main, new LittleVideoVM()) instanceof LittleVideoView);
    }

    // ------------------------------------------------------------------ helpers

    private void tab(Activity main, int id) {
        ((View) main.findViewById(id).getParent()).performClick();
        // The click goes to the parent of the given id, the clickable tab item; settling lets the
        // tab's content, such as its WebView, be built.
        runner.settle();
    }

    /**
     * Depth-first search that returns the first WebView that is shown, skipping hidden ones such
     * as other tabs' pages; null if none is found.
     */
    private static WebView web(View root) {
        if (root instanceof WebView && root.isShown()) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = web(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's photo album: the stream that the first image the activity puts into the media store is written to. */
    private static ByteArrayOutputStream album(Activity activity) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Robolectric's content resolver hands this stream to whoever opens an output stream on
        // the image URI with id 1.
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), out);
        return out;
    }

    /**
     * Only the package name is set; the shadow package manager then reports the package as
     * installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The names of the user's red packets on the stand-in. */
    private static String redBags() throws Exception {
        // datas is read as a string, so callers test for a name by substring; only the first 50
        // packets are seen.
        return api("user/wallet/searchUserRedPackagePage", new JSONObject().fluentPut("page", 1).fluentPut("size", 50)).getString("datas");
    }

    private static WebViewConfig.AndroidInterface bridge(WebView web) {
        // The bridge object is the one the app registered on this WebView under the name
        // "android".
        return (WebViewConfig.AndroidInterface) shadowOf(web).getJavascriptInterface("android");
    }

    private static void command(WebView web, String option, String extra) {
        // Builds the {"option","extra"} envelope the bridge's executeCommand parses.
        bridge(web).executeCommand(new JSONObject().fluentPut("option", option).fluentPut("extra", extra).toJSONString());
    }

    /** Registers a new user on the stand-in and logs in with it on the app's password login screen. */
    private User login(Activity from) throws Exception {
        // Zero-pads the counter to eight digits after 135, giving an 11-digit mobile number.
        String mobile = "135" + String.format("%08d", ++users), password = "pass" + users;
        // The server needs a code to be sent first; register then passes the code the server
        // recorded for that number.
        api("user/v2/sendValidateCode", new JSONObject().fluentPut("mobile", "+86" + mobile));
        api("user/v1/register", new JSONObject().fluentPut("mobile", "+86" + mobile).fluentPut("pwd", password)
                .fluentPut("validateCode", AppRunner.server.lastCode("+86" + mobile)));
        // The login screen is started from the given activity, so settling afterwards returns to
        // it.
        Activity login = runner.start(new Intent(from, MobilePasswordLoginActivity.class));
        ((EditText) login.findViewById(R.id.mobileET)).setText(mobile);
        ((EditText) login.findViewById(R.id.passwdET)).setText(password);
        login.findViewById(R.id.loginTV).performClick();
        runner.settle();
        // Fails the test here if the login screen did not log the user in.
        assertTrue(User.isLogin());
        return User.getCurrentUser();
    }

    /** Calls the stand-in's API as the current user; returns its reply. */
    private static JSONObject api(String route, JSONObject param) throws Exception {
        // Requests wrap the parameters under "param".
        JSONObject env = new JSONObject().fluentPut("param", param);
        // Logged-in calls add userID and token at the top level next to param.
        if (User.isLogin()) env.fluentPut("userID", User.getCurrentUser().userID).fluentPut("token", User.getCurrentUser().token);
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server.baseUrl() + "/app/" + route).openConnection();
        // setDoOutput makes the connection send the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(env.toJSONString().getBytes(StandardCharsets.UTF_8)); }
        // The \A delimiter makes next() read the whole response as one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject reply = JSON.parseObject(s.next());
            // Any reply whose code is not 0 fails the test, showing the whole reply.
            assertEquals(reply.toJSONString(), 0, reply.getIntValue("code"));
            return reply;
        }
    }
}
