package com.quavoza.dxmovie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavoza.dxmovie.application.cm.XiaoshipinCM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.activity.WechatLoginActivity;
import com.quavoza.dxmovie.ui.little_video_ali.video.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the short-video tab (a paged grid) and the swipe player with its actions on a video. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void guest() {
        User.clearUserCache(); // as the settings' logout does
    }

    /** Job 1: the tab's grid loads more at its end and starts over on a pull; a tap opens the player at that video. */
    @Test
    public void tabGridPagesAndTapOpensPlayerThere() throws Exception {
        GridView grid = openTab(runner.launch());
        assertEquals(20, grid.getCount());
        grid.setSelection(19);
        runner.settle();
        drag((View) grid.getParent(), -200);
        assertEquals(24, grid.getCount());
        grid.setSelection(0);
        runner.settle();
        drag((View) grid.getParent(), 200);
        assertEquals(20, grid.getCount());
        Activity player = tap(grid, 3);
        assertTrue(player instanceof VideoListActivity);
        assertEquals("小视频 4", playing(player));
    }

    /** Job 2: the player loads the next page near the end, swipes to the next and back, a tap pauses and resumes. */
    @Test
    public void playerSwipesLoadsMoreAndPauses() throws Exception {
        GridView grid = openTab(runner.launch());
        String api = System.getProperty("dxmovie.api");
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {   // the first next page fails
            System.setProperty("dxmovie.api", "http://127.0.0.1:" + socket.getLocalPort() + "/app/");
        }
        Activity player = tap(grid, 17);
        System.setProperty("dxmovie.api", api);
        assertEquals("小视频 18", playing(player));
        RecyclerView.Adapter<?> videos = ((RecyclerView) player.findViewById(R.id.recycler)).getAdapter();
        assertEquals(20, videos.getItemCount());
        drag(player.findViewById(R.id.refresh_view), -200);
        assertEquals("小视频 19", playing(player));
        assertEquals(24, videos.getItemCount());   // asked again on the next video
        drag(player.findViewById(R.id.refresh_view), 200);
        assertEquals("小视频 18", playing(player));
        View icon = player.findViewById(R.id.iv_play_icon);
        touch(player.findViewById(R.id.refresh_view));
        assertEquals(View.VISIBLE, icon.getVisibility());
        touch(player.findViewById(R.id.refresh_view));
        assertEquals(View.GONE, icon.getVisibility());
    }

    /** Job 2: pulling down on the first video fetches the list again (a comment made meanwhile shows). */
    @Test
    public void playerPullToRefreshFetchesAgain() throws Exception {
        Activity player = tap(openTab(runner.launch()), 0);
        TextView count = player.findViewById(R.id.commmentNumTV);
        int before = Integer.parseInt(count.getText().toString());
        JSONObject other = apiLogin("13700000701");
        api("movieComment/v1/movieCommentAdd", other, "movieID", 9001, "content", "来了");
        pullToRefresh(player);
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals("小视频 1", playing(player));
    }

    /** Job 3: like a video; its comments list; a comment sent shows in it. */
    @Test
    public void likeAndComment() throws Exception {
        Activity player = loginAndOpen("13700000702", 5);
        TextView likes = player.findViewById(R.id.zanNumTV);
        long before = details(9006).getJSONObject("movieInfo").getLongValue("likeNum");
        click(player.findViewById(R.id.zannumLL));
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertEquals(before + 1, details(9006).getJSONObject("movieInfo").getLongValue("likeNum"));
        ListView comments = player.findViewById(R.id.commentLV);
        EditText input = player.findViewById(R.id.commentET);
        View send = player.findViewById(R.id.sendTV), close = player.findViewById(R.id.closeIV);
        View sheet = player.findViewById(R.id.conmmentFL);   // moves into the dialog
        click(player.findViewById(R.id.commentnumLL));
        assertEquals(Math.round(400 * sheet.getResources().getDisplayMetrics().density), sheet.getHeight());   // its layout's 400dp
        assertEquals(0, comments.getCount());
        input.setText("好看");
        click(send);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        click(close);
        player.findViewById(R.id.commentnumLL).performClick();
        java.util.concurrent.locks.LockSupport.parkNanos(1_000_000_000L);   // the comments come in before the sheet's first frame
        runner.settle();
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(1, comments.getCount());
        assertTrue(text(comments.getAdapter().getView(0, null, comments), "好看") != null);
    }

    /** Job 3: collect (and, once the list is fetched again, uncollect), report, share; back closes the player. */
    @Test
    public void collectReportShareAndBack() throws Exception {
        Activity player = loginAndOpen("13700000703", 0);
        View more = player.findViewById(R.id.moreLL);
        TextView collect = player.findViewById(R.id.collectTV);
        View report = player.findViewById(R.id.reportTV);
        click(more);
        click(collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消收藏", collect.getText().toString());
        assertTrue(details(9001).getBooleanValue("collection"));
        pullToRefresh(player);
        click(more);
        click(collect);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(details(9001).getBooleanValue("collection"));
        click(more);
        click(report);
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告软文"));
        assertEquals("已举报", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.server.reports().contains("广告软文"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(player.findViewById(R.id.shareIV));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(2);
        runner.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(click(player.findViewById(R.id.backLL)) instanceof MainActivity);
        assertTrue(player.isFinishing());
    }

    /** Rule: a guest who likes or collects is sent to login, and nothing reaches the server. */
    @Test
    public void guestIsSentToLogin() throws Exception {
        Activity player = tap(openTab(runner.launch()), 7);
        View collect = player.findViewById(R.id.collectTV);
        long before = details(9008).getJSONObject("movieInfo").getLongValue("likeNum");
        assertTrue(click(player.findViewById(R.id.zannumLL)) instanceof WechatLoginActivity);
        runner.top().onBackPressed();
        click(player.findViewById(R.id.moreLL));
        assertTrue(click(collect) instanceof WechatLoginActivity);
        assertEquals(before, details(9008).getJSONObject("movieInfo").getLongValue("likeNum"));
    }

    /** Rules: an empty comment is refused before sending; a second like is refused by the server and not counted. */
    @Test
    public void emptyCommentAndSecondLikeRefused() throws Exception {
        Activity player = loginAndOpen("13700000704", 9);
        View send = player.findViewById(R.id.sendTV);
        ListView comments = player.findViewById(R.id.commentLV);
        click(player.findViewById(R.id.commentnumLL));
        click(send);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((List<?>) api("movie/v1/remarkList", null, "movieID", 9010, "page", 1, "size", 10)).size());
        TextView likes = player.findViewById(R.id.zanNumTV);
        click(player.findViewById(R.id.zannumLL));
        String once = likes.getText().toString();
        click(player.findViewById(R.id.zannumLL));
        assertEquals(once, likes.getText().toString());
        assertEquals(Long.parseLong(once), details(9010).getJSONObject("movieInfo").getLongValue("likeNum"));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the short-video tab; returns its grid. */
    private GridView openTab(Activity main) {
        ((View) main.findViewById(R.id.shipinLL).getParent()).performClick();
        for (int i = 0; i < 10 && main.findViewById(R.id.xiaoshipinGV) == null; i++) runner.settle(); // a cold start is slow
        return main.findViewById(R.id.xiaoshipinGV);
    }

    /** Logs in by the app's code login, opens the tab and the video at this position. */
    private Activity loginAndOpen(String mobile, int position) throws Exception {
        return tap(openTab(AppRunner.loginByCode(runner, mobile)), position);
    }

    private Activity tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        return runner.settle();
    }

    /** Clicks the view (or its nearest clickable parent, as a touch would) and returns the screen then on top. */
    private Activity click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        return runner.settle();
    }

    /** A finger drag on the view from its middle by dy pixels (down when positive). */
    private void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        runner.settle();
    }

    /**
     * Pulls the first video down to refresh. Robolectric runs a view animation without ending it on the view,
     * so the end of the spinner's animation, which starts the refresh on a device, is called here.
     */
    private void pullToRefresh(Activity player) throws Exception {
        ViewGroup refresh = player.findViewById(R.id.refresh_view);
        drag(refresh, 200);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (!(refresh.getChildAt(i) instanceof RecyclerView)) end.invoke(refresh.getChildAt(i));
        }
        for (int i = 0; i < 10 && ((SwipeRefreshLayout) refresh).isRefreshing(); i++) runner.settle(); // till the list is in
        runner.settle();
    }

    /** A single tap in the middle of the view. */
    private void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        runner.settle();
    }

    /** The title of the video on screen, after checking it plays there: its cover gone, the player in it, not paused. */
    private static String playing(Activity player) {
        RecyclerView list = player.findViewById(R.id.recycler);
        int position = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        View page = list.findViewHolderForLayoutPosition(position).itemView;
        assertEquals(View.GONE, page.findViewById(R.id.littleVideoCoverIV).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_play_icon).getVisibility());
        return ((TextView) player.findViewById(R.id.nameTV)).getText().toString();
    }

    /** The TextView under root showing exactly this text, or null. */
    private static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The video's details on the stand-in, as the logged-in user sees them. */
    private static JSONObject details(long movieId) throws Exception {
        JSONObject me = User.isLogin() ? (JSONObject) JSON.toJSON(User.getCurrentUser()) : null;
        return (JSONObject) api("movie/v1/detailInfo", me, "movieID", movieId);
    }

    /** Another user, logged in by a code straight on the stand-in. */
    private static JSONObject apiLogin(String mobile) throws Exception {
        api("user/v2/sendValidateCode", null, "mobile", "+86" + mobile);
        return (JSONObject) api("user/v2/mobileValidateCodeLogin", null, "mobile", "+86" + mobile,
                "validateCode", AppRunner.server.lastCode("+86" + mobile));
    }

    /** Calls the stand-in as a client would, as this user (null: a guest); returns its datas. */
    private static Object api(String route, JSONObject user, Object... param) throws Exception {
        JSONObject p = new JSONObject();
        for (int i = 0; i < param.length; i += 2) p.put((String) param[i], param[i + 1]);
        JSONObject env = new JSONObject().fluentPut("param", p);
        if (user != null) env.fluentPut("userID", user.get("userID")).fluentPut("token", user.get("token"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server.baseUrl() + "/app/" + route).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(env.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject reply = JSON.parseObject(s.next());
            assertEquals(reply.getString("msg"), 0, reply.getIntValue("code"));
            return JSON.parse(reply.getString("datas"));
        }
    }
}
