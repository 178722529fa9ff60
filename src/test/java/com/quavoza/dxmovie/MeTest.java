/*
 * Exercises the Me tab and each screen it opens under Robolectric. Tests set up data by posting
 * straight to the server's JSON routes, then drive the app's own views. State flows through three
 * fields. register() bumps a static counter so each user gets a fresh mobile number. login() keeps
 * that user's login answer in me and the bare number in mobile. user() and call read these back to
 * check what the server saved. Taps go through click or select, which settle the runner so that
 * started activities and background work finish before the assertions.
 */
package com.quavoza.dxmovie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.ui.activity.*;
import com.quavoza.dxmovie.ui.base.WebTaskActivity;
import com.quavoza.dxmovie.ui.view.ExchangeCenterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the Me tab and the screens it opens, each against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * JUnit 4 builds a new instance for each test, so every test gets its own runner and activity
     * stack.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Static, so the count survives the per-test instances and no two users in one run share a
     * mobile number.
     */
    private static int users;
    /**
     * Login answer (userID, token, nickName, inviteCode, bindMobile) of the user the test acts as.
     * Set by login() or by the test itself.
     */
    private JSONObject me;
    /**
     * The user's number without its +86 prefix, as typed into the login form and masked on the
     * safety screen.
     */
    private String mobile;

    @Before
    public void loggedOut() {
        User.clearUserCache();   // what the app's logout does; the cache outlives a test
    }

    // ------------------------------------------------------------------ one test per job

    @Test
    public void meTabShowsProfileAndOpensItsScreens() throws Exception {
        launch();
        me = register();
        call(me, "task/background/dailySign", null);
        // One play record of 600 seconds with an interval of 120 seconds. The Me tab is expected
        // to show 2分钟, which is 120 / 60, not 600 / 60.
        call(me, "playHistory/v1/savePlayHistory", new JSONObject().fluentPut("movieId", 2001).fluentPut("subsetId", 200101)
                .fluentPut("second", 600).fluentPut("intervalSecond", 120));
        Activity main = openMe(login(me));
        assertEquals(me.getString("nickName"), text(main, R.id.nickNameTV));
        // The single daily sign-in is expected to count 10, shown both as the total and as today's
        // amount.
        assertEquals("10", text(main, R.id.mRedTV));
        assertEquals("10", text(main, R.id.todayRedTV));
        assertEquals("2分钟", text(main, R.id.seeTimeTV));
        assertEquals(View.VISIBLE, main.findViewById(R.id.historyHSV).getVisibility());
        // Each entry pairs a view id with the activity a tap on it must open. Every opened screen
        // is finished, so the next tap starts from the Me tab again.
        Object[][] entries = {{R.id.settingIV, SettingActivity.class}, {R.id.messageIV, MessageActivity.class},
                {R.id.walletLL, WalletActivity.class}, {R.id.historyLL, PlayHistoryActivity.class},
                {R.id.collectionLL, MyCollectionActivity.class}, {R.id.adviceLL, AdviceActivity.class},
                {R.id.yaoqingHaoyouLL, WebTaskActivity.class}};
        for (Object[] e : entries) {
            Activity a = click(main, (Integer) e[0]);
            assertEquals(e[1], a.getClass());
            a.finish();
        }
        ViewGroup strip = main.findViewById(R.id.historyLVL);
        // The only cell in the history strip is the movie saved above, so its detail intent must
        // carry movieID 2001 as a long.
        strip.getChildAt(0).performClick();
        assertEquals(2001L, opened(MovieDetailsActivity.class).getSerializableExtra("movieID"));
        main.findViewById(R.id.qqLL).performClick();
        // idle, not settle, so the browser intent stays queued for getNextStartedActivity to read.
        idle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppRunner.server.baseUrl() + "/web/qqgroup.html", browser.getDataString());
    }

    @Test
    public void settingsKeepSwitchesSexAndLogout() throws Exception {
        Activity main = openMe(login(null));
        java.io.File big = new java.io.File(main.getCacheDir(), "big");
        // 100 << 20 is 104,857,600 bytes. Opening settings with auto-clear on is expected to
        // delete the file.
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(big, "rw")) { f.setLength(100 << 20); }
        Activity settings = click(main, R.id.settingIV);
        assertFalse(big.exists());                              // auto-clear is on: 100M of cache goes
        assertEquals("已是最新版本", text(settings, R.id.versionTipTV));
        assertTrue(text(settings, R.id.cachSizeTV).startsWith("缓存大小："));
        // One tap turns the switch on. Reopening settings then checks that the choice was kept.
        settings.findViewById(R.id.cachmvBTN).performClick();   // off by default
        settings.finish();
        settings = click(main, R.id.settingIV);
        assertTrue(((com.suke.widget.SwitchButton) settings.findViewById(R.id.cachmvBTN)).isChecked());
        settings.findViewById(R.id.clearCachLL).performClick();
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        // The reference is taken before the tap, so the radio buttons can still be reached after
        // the box moves.
        View sexBox = settings.findViewById(R.id.sexLL);   // moves into the dialog
        settings.findViewById(R.id.sexTV).performClick();
        sexBox.findViewById(R.id.femaleRB).performClick();
        sexBox.findViewById(R.id.confirmTV).performClick();
        runner.settle();
        assertEquals("女", text(settings, R.id.sexTV));
        // The screen shows 女 while the server stores the choice as female.
        assertEquals("female", user().getString("sex"));
        assertTrue(text(settings, R.id.cashNumTV).endsWith("个"));
        // Logout must end the login and close settings. back() then resumes main, so the Me tab
        // redraws its logged-out box.
        settings.findViewById(R.id.logoutBTN).performClick();
        assertFalse(User.isLogin());
        assertTrue(settings.isFinishing());
        back(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.logoutLL).getVisibility());
    }

    @Test
    public void avatarPickedIsSaved() throws Exception {
        Activity settings = click(openMe(login(null)), R.id.settingIV);
        Activity header = click(settings, R.id.changeHeaderTV);
        AbsListView grid = header.findViewById(R.id.headerGLV);
        // Picks position 2, the third avatar. The saved image is expected to be head3.png, so grid
        // positions count from 0 and file names from 1.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        header.findViewById(R.id.right2TV).performClick();
        runner.settle();
        assertTrue(header.isFinishing());
        assertEquals(AppRunner.server.baseUrl() + "/media/head/head3.png", user().getString("image"));
        // The server value and the cached current user must agree, which shows the app updated its
        // own cache too.
        assertEquals(user().getString("image"), User.getCurrentUser().image);
    }

    @Test
    public void nicknameIsSaved() throws Exception {
        Activity main = openMe(login(null));
        // click returns the screen the tap opened, so the chained clicks walk from Me to settings
        // to the nickname screen.
        Activity nick = click(click(main, R.id.settingIV), R.id.nickNameTV);
        ((TextView) nick.findViewById(R.id.nickET)).setText("新的昵称");
        nick.findViewById(R.id.confirmBTN).performClick();
        runner.settle();
        assertEquals("新的昵称", user().getString("nickName"));
        assertTrue(nick.isFinishing());
        // The resume makes the Me tab reload, so the new name reaches nickNameTV.
        back(main);
        assertEquals("新的昵称", text(main, R.id.nickNameTV));
    }

    @Test
    public void safeCenterBindsWechatAndChangesPassword() throws Exception {
        Activity safe = click(click(openMe(login(null)), R.id.settingIV), R.id.safeCenterTV);
        // For 13690090001 the screen shows +86136****0001: the first three digits, four stars,
        // then the digits from index 7 on.
        assertEquals("+86" + mobile.substring(0, 3) + "****" + mobile.substring(7), text(safe, R.id.phoneNumTV));
        // Registering a package with this name in the shadow package manager makes it appear
        // installed to the app.
        install("com.tencent.mm");
        // Sets ANDROID_ID from the mobile number, so each user binds with a different device id.
        android.provider.Settings.Secure.putString(safe.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "me-" + mobile);
        safe.findViewById(R.id.bindWechatLL).performClick();
        runner.settle();
        // The bound nickname is expected to be Build.MODEL, both on the server and on the screen.
        assertEquals(android.os.Build.MODEL, user().getString("wxNickName"));
        assertEquals(android.os.Build.MODEL, text(safe, R.id.bindWechatTV));
        Activity pwd = click(safe, R.id.changePwdTV);
        pwd.findViewById(R.id.getCodeTV).performClick();
        runner.settle();
        ((TextView) pwd.findViewById(R.id.codeET)).setText(AppRunner.server.lastCode("+86" + mobile));
        ((TextView) pwd.findViewById(R.id.passwdET)).setText("newpass2");
        pwd.findViewById(R.id.finishTV).performClick();
        runner.settle();
        assertTrue(pwd.isFinishing());
        // call throws on a non-zero reply code, so a non-null result proves the new password logs
        // in.
        assertNotNull(call(null, "user/v1/login", new JSONObject().fluentPut("identifier", "+86" + mobile).fluentPut("credential", "newpass2")));
    }

    @Test
    public void friendsInviteCodeIsTaken() throws Exception {
        // The friend is registered first, so login(null) registers a second user, and that user
        // enters the friend's code.
        JSONObject friend = register();
        Activity invite = click(click(openMe(login(null)), R.id.settingIV), R.id.inviteFriendTV);
        ((TextView) invite.findViewById(R.id.inviteCodeET)).setText(friend.getString("inviteCode"));
        invite.findViewById(R.id.confirmBTN).performClick();
        runner.settle();
        assertTrue(invite.isFinishing());
        JSONObject invites = call(friend, "user/v1/searchMyInvite", new JSONObject());
        // The friend's invite list must name me as its first entry.
        assertEquals(me.getString("nickName"), invites.getJSONArray("infoList").getJSONObject(0).getString("nickName"));
        Activity wallet = runner.start(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
        assertEquals("1000", text(wallet, R.id.curruntRedTV));          // what the app told the invitee
        assertTrue(screen(wallet).contains("好友送来的红包券"));
    }

    @Test
    public void myInvitesAndExchangeCenterShow() throws Exception {
        login(null);
        JSONObject friend = register();
        // The friend enters my code directly on the server, so my invite list ends up with exactly
        // one row.
        call(friend, "user/v2/userInvite", new JSONObject().fluentPut("inviteCode", me.getString("inviteCode")));
        Activity invites = runner.start(new Intent(RuntimeEnvironment.getApplication(), MyInviteActivity.class));
        // rows counts only the wrapped adapter, so list headers and footers do not add to the one
        // expected row.
        assertEquals(1, rows(invites.findViewById(R.id.inviteLV)));
        assertTrue(screen(invites).contains(friend.getString("nickName")));
        Activity exchange = runner.start(new Intent(RuntimeEnvironment.getApplication(), ExchangeCenterActivity.class));
        assertNotNull(find(exchange.getWindow().getDecorView(), ExchangeCenterView.class));
    }

    @Test
    public void walletShowsIncomeAndSharingItPays() throws Exception {
        launch();
        me = register();
        call(me, "task/background/dailySign", null);
        Activity wallet = click(openMe(login(me)), R.id.walletLL);
        // One sign-in is expected to count 10, listed as 每日签到.
        assertEquals("10", text(wallet, R.id.curruntRedTV));
        assertTrue(screen(wallet).contains("每日签到"));
        install("com.tencent.mm");
        // The reference is kept so the share button can be reached after the board moves.
        View board = wallet.findViewById(R.id.shareBoard);   // moves into the dialog
        wallet.findViewById(R.id.shareTV).performClick();
        board.findViewById(R.id.shareWeChat).performClick();
        runner.settle();
        // Sharing is expected to add 30: 10 before and 40 after, with a 晒收入 entry in the income
        // list.
        assertEquals("40", text(wallet, R.id.curruntRedTV));
        assertTrue(screen(wallet).contains("晒收入"));
        Activity rank = click(wallet, R.id.rankTV);
        // The rank screen must receive the ranking page's address in its url extra.
        assertEquals(AppRunner.server.baseUrl() + "/web/ranking.html", rank.getIntent().getStringExtra("url"));
    }

    @Test
    public void messagesShowEachTab() throws Exception {
        launch();
        me = register();
        JSONObject other = register();
        call(me, "movieComment/v1/movieCommentAdd", new JSONObject().fluentPut("movieID", 2001).fluentPut("content", "好看"));
        // The comment's id is read from the movie's remark list. The other user replies to it, so
        // the reply shows under the comment tab.
        long commentId = call(me, "movie/v1/remarkList", new JSONObject().fluentPut("movieID", 2001)).getJSONArray("list").getJSONObject(0).getLongValue("id");
        call(other, "movieComment/v1/commentReply", new JSONObject().fluentPut("commentID", commentId).fluentPut("content", "同意"));
        Activity messages = click(openMe(login(me)), R.id.messageIV);
        assertTrue(screen(messages).contains("欢迎使用"));
        select(messages, R.id.commentLL);
        assertTrue(screen(messages).contains("同意"));
        // After the tabs are viewed, the user's clock value on the server is expected to be 0.
        assertEquals(0, user().getIntValue("clock"));
    }

    @Test
    public void feedbackIsSentAndItsReplyShowsUnderMessages() throws Exception {
        Activity main = openMe(login(null));
        Activity advice = click(main, R.id.adviceLL);
        AbsListView grid = advice.findViewById(R.id.questionGV);
        // Positions 0 and 5 are picked. The server is expected to store them joined as 无法下载、播放卡顿.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        ((TextView) advice.findViewById(R.id.descriptionET)).setText("下载到一半停了");
        ((TextView) advice.findViewById(R.id.qqET)).setText("12345");
        advice.findViewById(R.id.submitTV).performClick();
        runner.settle();
        assertTrue(advice.isFinishing());
        JSONObject sent = call(me, "feedback/v1/FeedbackInfo", null).getJSONArray("list").getJSONObject(0);
        assertEquals("无法下载、播放卡顿", sent.getString("problem"));
        assertEquals("下载到一半停了", sent.getString("description"));
        // replyFeedback adds a reply for this userID on the server. It must then show under the
        // advice tab of messages.
        AppRunner.server.replyFeedback(me.getLongValue("userID"), "已修复，谢谢");
        Activity messages = click(main, R.id.messageIV);
        select(messages, R.id.adviceLL);
        assertTrue(screen(messages).contains("已修复，谢谢"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real text sizes: four rows and the footer fit the screen
    public void playHistoryOpensAndDeletes() throws Exception {
        launch();
        me = register();
        // Saved in the order 2001, 3002, 2002, 4003. subsetId is id * 100 + 1, so 2001 gives
        // 200101.
        for (int id : new int[]{2001, 3002, 2002, 4003})
            call(me, "playHistory/v1/savePlayHistory", new JSONObject().fluentPut("movieId", id).fluentPut("subsetId", id * 100 + 1).fluentPut("second", 60));
        Activity main = openMe(login(me));
        Activity history = click(main, R.id.historyLL);
        AbsListView list = history.findViewById(R.id.playHistoryLV);
        assertEquals(4, rows(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Row 0 is 4003, the last one saved, so the list shows the newest first. Tapping a row
        // opens the movie and closes history.
        assertEquals(4003L, opened(MovieDetailsActivity.class).getSerializableExtra("movieID"));
        assertTrue(history.isFinishing());
        history = click(main, R.id.historyLL);
        list = history.findViewById(R.id.playHistoryLV);
        list.setSelection(list.getCount() - 1);   // scrolled to its end: the footer says there is no more
        runner.settle();
        assertEquals("没有更多了", text(history, R.id.ulfyAndroidTipTV));
        assertFalse("the list's end asks for a layout again", history.findViewById(R.id.ulfyAndroidTipTV).isLayoutRequested());
        // right2TV switches the list into edit mode, so each row shows a pick box.
        history.findViewById(R.id.right2TV).performClick();
        list.getChildAt(0).findViewById(R.id.pickIV).performClick();
        list.getChildAt(1).findViewById(R.id.pickIV).performClick();
        // The delete button counts the picked rows: two picks give 删除(2).
        assertEquals("删除(2)", text(history, R.id.deleteTV));
        history.findViewById(R.id.deleteTV).performClick();
        runner.settle();
        assertEquals(2, rows(list));
        assertEquals(2, call(me, "playHistory/v1/playHistoryInfo", new JSONObject()).getJSONArray("list").size());
        // Pick all selects the two rows left, so the count is again 2.
        history.findViewById(R.id.pickAllTV).performClick();
        assertEquals("删除(2)", text(history, R.id.deleteTV));
        history.findViewById(R.id.deleteTV).performClick();
        runner.settle();
        assertEquals(0, call(me, "playHistory/v1/playHistoryInfo", new JSONObject()).getJSONArray("list").size());
        // With no rows left, the empty box shows and the edit button is hidden.
        assertEquals(View.VISIBLE, history.findViewById(R.id.noDataLL).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.right2TV).getVisibility());
    }

    @Test
    public void myCollectionShowsTabsAndDeletes() throws Exception {
        launch();
        me = register();
        // Three saved: 2001, 2002 and 4001. The tabs are expected to show 电影 2 and a 电视剧 tab.
        for (int id : new int[]{2001, 2002, 4001})
            call(me, "movieCollection/v1/movieCollectionAdd", new JSONObject().fluentPut("movieID", id));
        Activity collection = click(openMe(login(me)), R.id.collectionLL);
        assertTrue(screen(collection).contains("电视剧"));
        assertTrue(screen(collection).contains("电影 2"));
        collection.findViewById(R.id.right2TV).performClick();
        // The first ListView in the tree is taken to be the page of the tab now shown.
        AbsListView page = (AbsListView) find(collection.getWindow().getDecorView(), android.widget.ListView.class);
        page.getChildAt(0).findViewById(R.id.pickIV).performClick();
        assertEquals("删除(1)", text(collection, R.id.deleteTV));
        collection.findViewById(R.id.deleteTV).performClick();
        runner.settle();
        // One of that page's two rows is left, and the edit button stays while rows remain.
        assertEquals(1, rows(page));
        assertEquals(View.VISIBLE, collection.findViewById(R.id.right2TV).getVisibility());
        collection.findViewById(R.id.pickAllTV).performClick();
        collection.findViewById(R.id.deleteTV).performClick();
        runner.settle();
        // Pick all deletes the page's last row. The server then holds one collection, the item on
        // the other tab.
        assertEquals(1, call(me, "movieCollection/v1/movieCollectionInfo", new JSONObject()).getJSONArray("list").size());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void guestSeesLoginEntryAndIsSentToLogin() throws Exception {
        Activity main = openMe(launch());
        assertEquals(View.VISIBLE, main.findViewById(R.id.logoutLL).getVisibility());
        assertEquals("昵称", text(main, R.id.nickNameTV));
        assertEquals(WechatLoginActivity.class, click(main, R.id.loginTV).getClass());
        // Each entry that needs a login sends a guest to the login screen instead.
        for (int id : new int[]{R.id.historyLL, R.id.walletLL, R.id.messageIV})
            assertEquals(WechatLoginActivity.class, click(main, id).getClass());
    }

    @Test
    public void emptyOrLongNicknameAndWrongCodesAreRefused() throws Exception {
        Activity settings = click(openMe(login(null)), R.id.settingIV);
        Activity nick = click(settings, R.id.nickNameTV);
        // With the field empty, the screen refuses and toasts 请输入昵称.
        nick.findViewById(R.id.confirmBTN).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        TextView nickET = nick.findViewById(R.id.nickET);
        nickET.setText("一二三四五六七八");
        // The field keeps at most six characters, so an eight-character name is cut to its first
        // six.
        assertEquals("一二三四五六", nickET.getText().toString());
        nick.finish();
        Activity invite = click(settings, R.id.inviteFriendTV);
        ((TextView) invite.findViewById(R.id.inviteCodeET)).setText("NOSUCH");
        invite.findViewById(R.id.confirmBTN).performClick();
        runner.settle();
        // An unknown code keeps the screen open and leaves invitedBy at 0.
        assertFalse(invite.isFinishing());
        assertEquals(0L, user().getLongValue("invitedBy"));
        invite.finish();
        Activity pwd = click(click(settings, R.id.safeCenterTV), R.id.changePwdTV);
        ((TextView) pwd.findViewById(R.id.codeET)).setText("000000");
        ((TextView) pwd.findViewById(R.id.passwdET)).setText("other");
        pwd.findViewById(R.id.finishTV).performClick();
        runner.settle();
        // A wrong code keeps the screen open, and the old password secret1 still logs in.
        assertFalse(pwd.isFinishing());
        assertNotNull(call(null, "user/v1/login", new JSONObject().fluentPut("identifier", "+86" + mobile).fluentPut("credential", "secret1")));
    }

    @Test
    public void settingsOfferANewerVersion() throws Exception {
        Activity main = openMe(login(null));
        // The flag is set after login, so the launch does not see it and only settings offers the
        // upgrade. The finally resets the shared flag.
        AppRunner.server.upgradeNewer = true;
        try {
            Activity settings = click(main, R.id.settingIV);
            assertEquals("有新版本", text(settings, R.id.versionTipTV));
            settings.findViewById(R.id.versionTipTV).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(find(dialog.getWindow().getDecorView(), com.quavoza.dxmovie.ui.view.UpgradeView.class));
        } finally {
            AppRunner.server.upgradeNewer = false;
        }
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        Activity advice = click(openMe(login(null)), R.id.adviceLL);
        advice.findViewById(R.id.submitTV).performClick();
        runner.settle();
        assertFalse(advice.isFinishing());
        // The refused submit must leave no feedback on the server for this user.
        assertEquals(0, call(me, "feedback/v1/FeedbackInfo", null).getJSONArray("list").size());
    }

    // ------------------------------------------------------------------ helpers

    private Activity launch() throws Exception {
        // Reuses the screen on top when the app is already running, so tests can call launch more
        // than once and start it only once.
        return runner.top() != null ? runner.top() : runner.launch();
    }

    /** A new user on the stand-in, registered there with a code it made; returns its login answer. */
    private JSONObject register() throws Exception {
        // The number is 1369009 plus a four-digit count, so user 1 gets 13690090001. Past 9999,
        // %04d gives five digits and the number grows longer.
        String m = "1369009" + String.format("%04d", ++users);
        // Asks for a code, registers with it and the password secret1, then logs in to get userID
        // and token.
        call(null, "user/v2/sendValidateCode", new JSONObject().fluentPut("mobile", "+86" + m));
        call(null, "user/v1/register", new JSONObject().fluentPut("mobile", "+86" + m).fluentPut("pwd", "secret1")
                .fluentPut("validateCode", AppRunner.server.lastCode("+86" + m)));
        return call(null, "user/v1/login", new JSONObject().fluentPut("identifier", "+86" + m).fluentPut("credential", "secret1"));
    }

    /** Logs the user (a new one when null) in on the app's password login screen; returns the main screen. */
    private Activity login(JSONObject user) throws Exception {
        launch();
        me = user != null ? user : register();
        // bindMobile carries the three-character +86 prefix. Dropping it leaves the digits typed
        // into the form.
        mobile = me.getString("bindMobile").substring(3);
        Activity login = runner.start(new Intent(RuntimeEnvironment.getApplication(), MobilePasswordLoginActivity.class));
        ((TextView) login.findViewById(R.id.mobileET)).setText(mobile);
        ((TextView) login.findViewById(R.id.passwdET)).setText("secret1");
        login.findViewById(R.id.loginTV).performClick();
        // The settle result after the login tap is used as the main screen, and the cached login
        // must then be set.
        Activity main = runner.settle();
        assertTrue(User.isLogin());
        return main;
    }

    private Activity openMe(Activity main) {
        // gerenzhongxinLL is the fourth tab's view, the Me tab.
        select(main, R.id.gerenzhongxinLL);
        return main;
    }

    /** Taps a tab whose view sits in a TabLayout. */
    private void select(Activity a, int tabViewId) {
        ((View) a.findViewById(tabViewId).getParent()).performClick();
        // settle lets the tab's fragment attach and load before the caller reads its views.
        runner.settle();
    }

    /** Returns to the screen under the closed ones: it resumes, as on a device. */
    private void back(Activity under) {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : runner.controllers)
            if (c.get() == under) c.pause().resume();
        runner.settle();
    }

    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns what settle hands back, which the tests use as the screen the tap opened.
        return runner.settle();
    }

    /** Runs the looper and background tasks without taking started activities. */
    private void idle() {
        // Twenty rounds of a 20 ms real sleep followed by 100 ms of looper time. The sleep lets
        // other threads post their results, and the idle runs them. That is about 400 ms real and
        // 2 s of looper time in all.
        for (int i = 0; i < 20; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The screen just started (not followed: the movie screen is heavy to run), checked to be of the class. */
    private static Intent opened(Class<?> cls) {
        // Takes the next queued intent without starting it, and fails unless its component class
        // matches.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void install(String pkg) {
        // A PackageInfo with only its package name set is enough for the shadow to list the
        // package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static int rows(AbsListView list) {
        android.widget.Adapter a = list.getAdapter();
        // A list with headers or footers wraps its adapter in a HeaderViewListAdapter. Counting
        // the wrapped one leaves those out.
        return (a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All visible text on the activity's screen. */
    private static String screen(Activity a) {
        StringBuilder b = new StringBuilder();
        collect(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A view that is not VISIBLE is skipped with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        // Returns the first match in pre-order and stops searching there, or null when none is
        // found.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    private JSONObject user() throws Exception {
        // searchUserInfo with no param returns the profile as the server holds it for me.
        return call(me, "user/v1/searchUserInfo", null);
    }

    /** Calls the stand-in as the user (or anonymously); returns datas (a list comes under "list"). */
    private static JSONObject call(JSONObject user, String route, JSONObject param) throws Exception {
        // The body is an envelope with the param under "param", plus userID and token when a user
        // is given. With no user, the call is anonymous.
        JSONObject env = new JSONObject().fluentPut("param", param);
        if (user != null) env.fluentPut("userID", user.getLong("userID")).fluentPut("token", user.getString("token"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server().baseUrl() + "/app/" + route).openConnection();
        // setDoOutput makes HttpURLConnection send a body, which makes the request a POST by
        // default.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(env.toJSONString().getBytes(StandardCharsets.UTF_8)); }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Reads the reply byte by byte until end of stream, then decodes the whole buffer as
        // UTF-8.
        try (InputStream in = c.getInputStream()) { for (int n; (n = in.read()) >= 0; ) b.write(n); }
        JSONObject reply = JSON.parseObject(b.toString("UTF-8"));
        // A non-zero code throws with the server's msg, so a refused call fails the test at the
        // call.
        if (reply.getIntValue("code") != 0) throw new IllegalStateException(reply.getString("msg"));
        String datas = reply.getString("datas");
        // An object in datas is returned parsed. An array is wrapped under "list", and a missing
        // datas gives "list" mapped to null.
        return datas == null || !datas.startsWith("{") ? new JSONObject().fluentPut("list", datas == null ? null : JSON.parseArray(datas)) : JSON.parseObject(datas);
    }
}
