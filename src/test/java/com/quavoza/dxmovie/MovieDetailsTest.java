/*
 * Drives the movie details screen through Robolectric: each test opens a movie's tile from the
 * home list, acts on the screen's views, and checks the result both on screen and by calling the
 * server's routes directly over HTTP. open() sets the shared screen field, and login() sets me.
 * The view helpers (text, find, player) read from screen, and api(me, ...) calls the server as me.
 * Timing comes from step(), which sleeps 20 ms of real time and then runs 100 ms of main-looper
 * time. settle(), idle() and waitFor() repeat step() so that network threads and posted UI work
 * can finish between actions.
 */
package com.quavoza.dxmovie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.quavoza.dxmovie.application.cm.MovieCommentCM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.domain.entity.WatchTimeRecorder;
import com.quavoza.dxmovie.ui.activity.AdviceActivity;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.activity.WechatLoginActivity;
import com.quavoza.dxmovie.ui.cell.GussYouLikeCell;
import com.quavoza.dxmovie.ui.cell.MovieCommentCell;
import com.quavoza.dxmovie.ui.cell.MovieCommentReplyCell;
import com.quavoza.dxmovie.ui.cell.ShouyePageMovieCell;
import com.solravia.android.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the movie details screen, from the home page's tiles, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsTest {
    /**
     * register() increments this before using it, so the first number formed is +86138 followed by
     * 00000001, and each later account gets the next number.
     */
    private static int mobiles;
    /**
     * open() checks the runner's controllers list to decide between launching the app and reusing
     * the activity on top.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * The details activity under test, set by open() and read by every view helper and by
     * details(); guessYouLikeAndFeedback reassigns it when a tile opens a second details screen.
     */
    private Activity screen;
    /**
     * Null for a guest, so api(me, ...) then sends no userID or token; login() fills it with the
     * login reply, the mobile number and the searchUserInfo fields.
     */
    private JSONObject me;

    @Before
    public void guest() {
        // Each test starts as a guest; a test that needs a user calls login() after the app has
        // opened the login screen.
        User.clearUserCache(); // as the settings screen's logout does
    }

    /** Job 1: details, comments, play count, playback from the server's episode and second, history while playing. */
    @Test
    public void openMoviePlaysFromHistoryAndSavesIt() throws Exception {
        // The comment comes from a second account, so the screen shows a comment that is not the
        // viewer's own.
        JSONObject other = register();
        api(other, "movieComment/v1/movieCommentAdd", "{movieID:3001,content:'第一条评论'}");
        open("电视剧 1");
        assertEquals("电视剧 1", text(R.id.nameTV));
        assertTrue(find(MovieCommentCell.class, "第一条评论") != null);
        // The view shows the count followed by "次播放", so "12次播放" gives 12.
        long shown = Long.parseLong(text(R.id.playTimesTV).replace("次播放", ""));
        // The test expects opening the movie to raise the server's count to the shown value plus
        // one.
        waitFor(() -> details().getJSONObject("movieInfo").getLongValue("playTimes") == shown + 1);

        // As a guest, focusing the comment box opens the login screen that login() expects to find
        // on top.
        screen.findViewById(R.id.writeCommentET).requestFocus(); // a guest is sent to login
        login();
        // The history is saved straight on the server: episode 300103 at second 20, so that
        // reopening resumes there.
        api(me, "playHistory/v1/savePlayHistory", "{movieId:3001,subsetId:300103,second:20}");
        screen.onBackPressed();
        // Reopening makes the screen fetch details again, now as the logged-in user with that
        // history.
        open("电视剧 1");
        assertEquals("电视剧 1 第3集", text(R.id.playerTitleTV));
        // The position is in milliseconds, so 20000 is second 20.
        waitFor(() -> player().getCurrentPosition() >= 20000);
        // This is 122 half-second looper steps; the test then expects the following episode to be
        // playing.
        idle(61);
        assertEquals("电视剧 1 第4集", text(R.id.playerTitleTV)); // continued after episode 3's end
        // history() returns the first entry of page 1, which the test expects to be this movie's
        // latest record.
        JSONObject h = history();
        assertEquals(300104, h.getLongValue("subsetId"));
        assertTrue(h.getLongValue("second") > 0);
    }

    /** Job 2: pick from the list, from the player's list, "next", and the next episode at the end. */
    @Test
    public void episodesSwitchSourceAndContinue() throws Exception {
        open("电视剧 2");
        ((ViewGroup) screen.findViewById(R.id.pickLVL)).getChildAt(2).performClick();
        settle();
        assertEquals("电视剧 2 第3集", text(R.id.playerTitleTV));
        screen.findViewById(R.id.playerAnthologyTV).performClick();
        // The first GridView in the window, the player's episode grid, is clicked at position 0,
        // which is episode 1.
        find(GridView.class, null).performItemClick(null, 0, 0);
        settle();
        assertEquals("电视剧 2 第1集", text(R.id.playerTitleTV));
        screen.findViewById(R.id.playerNextTV).performClick();
        settle();
        assertEquals("电视剧 2 第2集", text(R.id.playerTitleTV));
        idle(61);
        assertEquals("电视剧 2 第3集", text(R.id.playerTitleTV));
        assertTrue(player().getCurrentPosition() > 0);
    }

    /** Continuous play off: at the end the same episode is reloaded and stays stopped. */
    @Test
    public void continuousPlayOffStopsAtEnd() throws Exception {
        // The continuous-play preference is turned off before the screen opens; finally puts back
        // true, so later tests start with it on.
        SharePreferenceUtils.getInstance().putBooleanByDefaultSP(RuntimeEnvironment.getApplication(), "lianxuPlayBTN", false);
        try {
            open("电视剧 3");
            idle(61);
            assertEquals("电视剧 3 第1集", text(R.id.playerTitleTV));
            // Position 0 means the reloaded episode did not start playing.
            assertEquals(0, player().getCurrentPosition());
        } finally {
            SharePreferenceUtils.getInstance().putBooleanByDefaultSP(RuntimeEnvironment.getApplication(), "lianxuPlayBTN", true);
        }
    }

    /** Job 3: a guest's like waits for login, then runs; a second verdict is refused; collect and uncollect. */
    @Test
    public void likeHateCollectUncollect() throws Exception {
        open("电影 3");
        // The count is read while still a guest; the tap on the next line should only take effect
        // after login.
        String likes = text(R.id.likeTV);
        screen.findViewById(R.id.likeLL).performClick();
        login();
        // The pending like is expected to run once login finishes, raising the shown count by
        // exactly one.
        waitFor(() -> text(R.id.likeTV).equals(String.valueOf(Long.parseLong(likes) + 1)));
        long hates = details().getJSONObject("movieInfo").getLongValue("hateNum");
        // A hate after the like is a second verdict, so the server's hateNum must stay as read.
        screen.findViewById(R.id.hateLL).performClick();
        settle();
        assertEquals(hates, details().getJSONObject("movieInfo").getLongValue("hateNum"));

        screen.findViewById(R.id.collectionIV).performClick();
        waitFor(() -> details().getBooleanValue("collection"));
        screen.onBackPressed();
        open("电影 3"); // the delete takes the collection's id from the details
        screen.findViewById(R.id.collectionIV).performClick();
        waitFor(() -> !details().getBooleanValue("collection"));
    }

    /** Rule: a guest is sent to login for collect, like and comment, and nothing is sent. */
    @Test
    public void guestIsSentToLogin() throws Exception {
        open("电影 4");
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.commentSortShowLL).getVisibility()); // no comments: no pinned sort row
        screen.findViewById(R.id.collectionIV).performClick();
        // runner.settle() returns the activity on top once the looper settles; collecting as a
        // guest must have opened login.
        assertTrue(runner.settle() instanceof WechatLoginActivity);
        // Leaving login returns to the details screen, so the next action acts on it.
        runner.top().onBackPressed();
        screen.findViewById(R.id.writeCommentET).requestFocus();
        assertTrue(runner.settle() instanceof WechatLoginActivity);
        // The comment box must not keep focus after the guest is redirected.
        assertTrue(!screen.findViewById(R.id.writeCommentET).hasFocus());
    }

    /** Job 4: post (empty refused), sort, like; thread: reply to the comment and to a reply, like a reply. */
    @Test
    public void commentsAndReplies() throws Exception {
        JSONObject other = register();
        // Eleven older comments from another account; with the user's own comment the total
        // becomes 12.
        for (int i = 1; i <= 11; i++) api(other, "movieComment/v1/movieCommentAdd", "{movieID:2005,content:'旧评论" + i + "'}");
        open("电影 5");
        screen.findViewById(R.id.writeCommentET).requestFocus();
        login();
        EditText write = screen.findViewById(R.id.writeCommentET);
        // Sending with empty text must be refused with a toast, before anything is posted.
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        write.setText("好看");
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> row("好看") != null);
        // comments("time") asks for page 1 with size 20, so all 12 comments fit in one reply.
        assertEquals(12, comments("time").size());

        ListView list = screen.findViewById(R.id.commentLV);
        // row() moves the selection down the list, and reaching its end loads the second page,
        // where the oldest comment sits.
        waitFor(() -> row("旧评论1") != null); // page 2, loaded as the list scrolls to its end

        // Liking 旧评论2 makes it the only liked comment, so the hot sort puts it first.
        row("旧评论2").findViewById(R.id.likeLL).performClick();
        waitFor(() -> "旧评论2".equals(comments("hot").getJSONObject(0).getString("content")));
        screen.findViewById(R.id.commentSortHotTV).performClick();
        waitFor(() -> "旧评论2".equals(((MovieCommentCM) list.getItemAtPosition(1)).movieComment.content));

        row("旧评论2").findViewById(R.id.commentLL).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.commentReplyDialogLL).getVisibility());
        EditText reply = screen.findViewById(R.id.commentReplyET);
        screen.findViewById(R.id.commentReplySendLL).performClick();
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        reply.setText("同意");
        screen.findViewById(R.id.commentReplySendLL).performClick();
        waitFor(() -> row(R.id.commentReplyLV, MovieCommentReplyCell.class, "同意") != null);
        MovieCommentReplyCell first = row(R.id.commentReplyLV, MovieCommentReplyCell.class, "同意");
        // Tapping a reply's replyLL aims the next reply at its author, which gives the
        // "回复@nickname：" prefix checked below.
        first.findViewById(R.id.replyLL).performClick();
        reply.setText("再同意");
        screen.findViewById(R.id.commentReplySendLL).performClick();
        String toReply = "回复@" + me.getString("nickName") + "：再同意";
        waitFor(() -> row(R.id.commentReplyLV, MovieCommentReplyCell.class, toReply) != null);
        row(R.id.commentReplyLV, MovieCommentReplyCell.class, toReply).findViewById(R.id.likeLL).performClick();
        String thread = "{commentId:" + comments("hot").getJSONObject(0).getLongValue("id") + "}";
        // Entry 0 is expected to be the liked reply, with admireNum 1 from the single like.
        waitFor(() -> JSON.parseArray(api(me, "movieComment/v1/commentReplyInfoList", thread)).getJSONObject(0).getIntValue("admireNum") == 1);
        assertEquals(2, JSON.parseArray(api(me, "movieComment/v1/commentReplyInfoList", thread)).size());
    }

    /** Job 5: the share board; a finished share reports dailyShare. */
    @Test
    public void shareReportsDailyShare() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is installed in Robolectric's package manager before the screen opens, ahead
        // of the share board.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        open("电影 6");
        screen.findViewById(R.id.writeCommentET).requestFocus();
        login();
        screen.findViewById(R.id.fenxiangLL).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        board.getListView().performItemClick(null, 2, 0); // 微信
        // The test passes once the user's red-packet list contains a "每日分享影片" record.
        waitFor(() -> api(me, "user/wallet/searchUserRedPackagePage", "{}").contains("每日分享影片"));
    }

    /** Job 6: a guess-you-like tile opens its movie; feedback opens AdviceActivity with the movie's name. */
    @Test
    public void guessYouLikeAndFeedback() throws Exception {
        open("电影 7");
        screen.findViewById(R.id.fankuiLL).performClick();
        // The feedback tap is expected to leave an AdviceActivity on top, carrying the movie name
        // as an extra.
        Activity advice = runner.settle();
        assertTrue(advice instanceof AdviceActivity);
        assertEquals("电影 7", advice.getIntent().getStringExtra("movieName"));
        advice.onBackPressed();
        GussYouLikeCell tile = find(GussYouLikeCell.class, null);
        String name = ((TextView) tile.findViewById(R.id.movieTV)).getText().toString();
        tile.performClick();
        // The new details activity replaces screen, so text() reads the second movie's name.
        screen = runner.settle();
        assertTrue(screen instanceof MovieDetailsActivity);
        waitFor(() -> name.equals(text(R.id.nameTV)));
    }

    /** Job 7: at 3 minutes the withdrawal is opened, at 30 the ViewMovie task is done. */
    @Test
    public void watchTimeTasks() throws Exception {
        open("电影 8");
        screen.findViewById(R.id.writeCommentET).requestFocus();
        login();
        WatchTimeRecorder recorder = WatchTimeRecorder.getInstance();
        // The Joda clock is fixed to 24 hours ago only while the recorder resets, and is then
        // restored to system time for the rest of the test.
        org.joda.time.DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis() - 24 * 3600_000L);
        recorder.resetTimeRecorder();                                   // last watched yesterday
        org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        // That is 1798 direct ticks, two short of 30 × 60 = 1800; the three looper seconds of
        // idle(3) follow.
        for (int i = 0; i < 30 * 60 - 2; i++) recorder.onSecondTimer(); // stands in for 30 minutes watched
        idle(3);
        // A withdrawalStatus of 1 on the server is what the test takes as the opened withdrawal.
        waitFor(() -> JSON.parseObject(api(me, "user/v1/searchUserInfo", "{}")).getIntValue("withdrawalStatus") == 1);
        waitFor(() -> api(me, "user/wallet/searchUserRedPackagePage", "{}").contains("观影满30分钟"));
        waitFor(() -> User.getCurrentUser().canWithDraw());
    }

    // ------------------------------------------------------------------ helpers

    /** Launches the app and opens the home page's tile of that name. */
    private void open(String name) throws Exception {
        // The first call launches the app; later calls reuse the top activity, which is home again
        // after onBackPressed.
        Activity main = runner.controllers.isEmpty() ? runner.launch() : runner.top();
        ShouyePageMovieCell cell = null;
        ListView list = main.findViewById(R.id.subjectMovieLV);
        // Each position is selected and settled in turn, because only rows the ListView has bound
        // can be found; if no tile matches, cell stays null and the click below throws.
        for (int i = 0; cell == null && i < list.getCount(); i++) {
            list.setSelection(i);
            settle();
            cell = find(main, ShouyePageMovieCell.class, name);
        }
        cell.findViewById(R.id.movieContainerLL).performClick();
        screen = runner.settle();
        // The name showing means the details have loaded.
        waitFor(() -> name.equals(text(R.id.nameTV)));
    }

    /** On the login screen the code opened: password login as a user registered on the stand-in. */
    private void login() throws Exception {
        // Precondition: the code under test has just opened the login screen.
        Activity login = runner.settle();
        assertTrue(login instanceof WechatLoginActivity);
        // Each login uses a new account, so no likes, collections or history carry over.
        me = register();
        // right2TV leads to the password login screen.
        login.findViewById(R.id.right2TV).performClick();
        Activity pwd = runner.settle();
        ((EditText) pwd.findViewById(R.id.mobileET)).setText(me.getString("mobile").substring(3));
        ((EditText) pwd.findViewById(R.id.passwdET)).setText("pw123456");
        pwd.findViewById(R.id.loginTV).performClick();
        waitFor(User::isLogin);
        // Only once the password screen has finished is the WeChat login screen below it closed,
        // returning to the screen that asked.
        waitFor(pwd::isFinishing);
        login.onBackPressed();
        settle();
        me.putAll(JSON.parseObject(api(me, "user/v1/searchUserInfo", "{}")));
    }

    private JSONObject register() throws Exception {
        // "%08d" zero-pads the counter, so 1 becomes 00000001.
        String mobile = "+86138" + String.format("%08d", ++mobiles);
        api(null, "user/v2/sendValidateCode", "{mobile:'" + mobile + "'}");
        // The validation code is read back from the server with lastCode for that number.
        api(null, "user/v1/register", "{mobile:'" + mobile + "',pwd:'pw123456',validateCode:'" + AppRunner.server.lastCode(mobile) + "'}");
        JSONObject u = JSON.parseObject(api(null, "user/v1/login", "{identifier:'" + mobile + "',credential:'pw123456'}"));
        // The login reply, which carries the userID and token that api() sends, plus the mobile
        // number.
        return u.fluentPut("mobile", mobile);
    }

    /** Calls the stand-in as that user (null: a guest); returns datas. */
    private static String api(JSONObject user, String route, String param) throws Exception {
        // The body is {"param": ..., "userID": ..., "token": ...}; param is written in fastjson's
        // lenient syntax, with unquoted keys and single quotes.
        JSONObject env = new JSONObject().fluentPut("param", JSON.parseObject(param));
        if (user != null) env.fluentPut("userID", user.get("userID")).fluentPut("token", user.get("token"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server().baseUrl() + "/app/" + route).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(env.toJSONString().getBytes(StandardCharsets.UTF_8)); }
        JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // Any code other than 0 fails the test, with the server's msg as the message.
        assertEquals(reply.getString("msg"), 0, reply.getIntValue("code"));
        // datas comes back as a string; each caller parses it as an object or an array.
        return reply.getString("datas");
    }

    private JSONObject details() throws Exception {
        // The extra is read through toString, so a number and a string both parse.
        long id = Long.parseLong(screen.getIntent().getExtras().get("movieID").toString());
        return JSON.parseObject(api(me, "movie/v1/detailInfo", "{movieID:" + id + "}"));
    }

    private JSONArray comments(String sort) throws Exception {
        // The list is always for movie 2005 and is read as a guest.
        return JSON.parseArray(api(null, "movie/v1/remarkList", "{movieID:2005,sortType:'" + sort + "',page:1,size:20}"));
    }

    private JSONObject history() throws Exception {
        // This throws if the user has no history.
        return JSON.parseArray(api(me, "playHistory/v1/playHistoryInfo", "{page:1,size:10}")).getJSONObject(0);
    }

    private AliyunVodPlayerView player() {
        return screen.findViewById(R.id.movieAVPV);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private <T extends View> T find(Class<T> cls, String text) {
        return find(screen, cls, text);
    }

    /** The first view of that class on the activity's window that shows that text (null: any). */
    private static <T extends View> T find(Activity activity, Class<T> cls, String text) {
        // The whole window tree is flattened depth-first, parents before children, so the first
        // match is the outermost in that order.
        List<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        for (View v : all) {
            if (!cls.isInstance(v)) continue;
            // A null text matches the first view of the class.
            if (text == null) return cls.cast(v);
            List<View> inner = new ArrayList<>();
            collect(v, inner);
            // The text may be on the candidate itself or on any view below it, and must match
            // exactly.
            for (View t : inner) if (t instanceof TextView && ((TextView) t).getText().toString().equals(text)) return cls.cast(v);
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Scrolls the comment list until the comment with that content shows. */
    private MovieCommentCell row(String content) {
        return row(R.id.commentLV, MovieCommentCell.class, content);
    }

    private <T extends View> T row(int listId, Class<T> cls, String content) {
        ListView list = screen.findViewById(listId);
        // The list is scrolled one position at a time, with one step each, so that rows get bound
        // before they are searched.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            step();
            T cell = find(cls, content);
            if (cell != null) return cell;
        }
        return null;
    }

    private void settle() {
        // Ten steps: about 200 ms of real sleep and 1 s of looper time.
        for (int i = 0; i < 10; i++) step();
    }

    /** Plays on for that many seconds of the device's clock. */
    private void idle(int seconds) {
        // The time runs in half-second chunks, so 61 seconds is 122 calls of idleFor(500 ms).
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }
        settle();
    }

    /** Lets background tasks (real threads) and the main looper run until the condition holds. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 300 tries, about 6 s of real sleep and 30 s of looper time; the final assert
        // gives one last check and fails with a message.
        for (int i = 0; i < 300; i++) {
            if (condition.call()) return;
            step();
        }
        assertTrue("condition not met", condition.call());
    }

    private void step() {
        // The real sleep gives the background threads time to run, since advancing the looper
        // clock does not run them; an interrupt is rethrown unchecked.
        try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        // Runs the main-looper tasks that fall due within 100 ms, including the work that
        // background replies have posted.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }
}
