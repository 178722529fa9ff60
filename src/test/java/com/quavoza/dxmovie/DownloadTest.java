package com.quavoza.dxmovie;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aliyun.vodplayerview.view.download.DownloadView;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.activity.MovieDetailsCacheActivity;
import com.quavoza.dxmovie.ui.activity.MovieDownloadActivity;
import com.quavoza.dxmovie.ui.activity.SaveNumActivity;
import com.quavoza.dxmovie.ui.activity.VideoCacheActivity;
import com.quavoza.dxmovie.ui.activity.WechatLoginActivity;
import com.quavoza.dxmovie.ui.cell.MovieDownloadCell;
import com.quavoza.dxmovie.ui.cell.ShouyePageMovieCell;
import com.quavoza.dxmovie.ui.cell.VideoCachedCell;
import com.quavoza.dxmovie.ui.cell.VideoCachingCell;
import com.solravia.android.controls.ListViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: download from details, the cache list, the download count, offline play, the download page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final AppRunner runner = new AppRunner();
    /**
     * The same binder the app receives from bindService, so getTaskInfoMap and delete here see and
     * change the app's own tasks.
     */
    private DownloadService.DownloadBinder binder;
    /**
     * Kept so a test can destroy the service and check that no download is left running.
     */
    private org.robolectric.android.controller.ServiceController<DownloadService> service;

    /**
     * Test wiring: the device has free storage, okdownload's provider is installed as at process start,
     * and the app's own bindService reaches a real DownloadService.
     */
    @Before public void wire() throws Exception {
        // Statics outlive a test in this sandbox, so a user logged in by an earlier test is
        // cleared and each test starts as a guest.
        User.clearUserCache();
        AppRunner.server().mediaRate = 0;
        Application app = RuntimeEnvironment.getApplication();
        // Registers stats for the root path so the storage checks the app makes read a nonzero
        // free space.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        // Creates the service only; it is never started, so its lifetime is whatever the test does
        // with this controller.
        service = Robolectric.buildService(DownloadService.class).create();
        binder = (DownloadService.DownloadBinder) service.get().onBind(null);
        // From here, a bindService for DownloadService gets this binder instead of binding a new
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);
    }

    /** Deletes every task and cached video, as the cache list's delete does, so the next test starts empty. */
    @After public void clear() {
        // Hands delete a copy of the values, not the map's live view, which delete may change as
        // it removes tasks.
        binder.delete(new ArrayList<>(binder.getTaskInfoMap().values()));
        Map<MovieDetails, List<MovieDetails.MovieInfo.Subset>> all = new HashMap<>();
        // Maps each downloaded movie to all of its subsets, so deleteMovie removes every episode
        // and its file.
        for (MovieDetails m : VideoCache.getDownloadedMovieDetailsList()) all.put(m, new ArrayList<>(m.movieInfo.movieSubsets));
        VideoCache.getVideoCache().deleteMovie(all);
    }

    /**
     * Episode 1 is fetched in full, then episode 2 is started slowly and cancelled before it can
     * finish.
     */
    @Test
    public void downloadFromDetailsStartsAndCancels() throws Exception {
        Activity details = openDownloads(login("13900000601"), 0);
        assertTrue(text(details, R.id.canUseSpaceTV).startsWith("当前剩余内存"));
        assertEquals("标清", text(details, R.id.pickQualityTV));
        click(details, R.id.pickQualityLL);
        // pick returns every text in the dialog in view order, so the title 清晰度 comes first, then
        // the two qualities.
        assertEquals(Arrays.asList("清晰度", "标清", "高清"), pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高清"));
        assertEquals("高清", text(details, R.id.pickQualityTV));
        assertEquals(4, episodes(details).size());

        episodes(details).get(0).performClick();                    // downloads episode 1 in 高清
        // The play icon replaces the others once an episode is fully downloaded.
        waitFor(() -> status(details, 0) == R.drawable.download_play);
        List<File> done = files(VideoCache.cachedDirectory);
        assertEquals(1, done.size());
        assertTrue(done.get(0).getName().endsWith("_高清"));
        assertEquals(64 * 1024, done.get(0).length());
        episodes(details).get(0).performClick();                    // downloaded: a tap does nothing
        assertTrue(binder.getTaskInfoMap().isEmpty());

        // 2048 keeps episode 2 running long enough for the status check and the cancelling tap.
        AppRunner.server.mediaRate = 2048;
        episodes(details).get(1).performClick();                    // starts episode 2 ...
        runner.settle();
        assertEquals(R.drawable.download_download, status(details, 1));
        episodes(details).get(1).performClick();                    // ... and a second tap cancels it
        runner.settle();
        // status returns 0 when the icon is hidden, so a cancelled episode shows no status at all.
        assertEquals(0, status(details, 1));
        assertTrue(binder.getTaskInfoMap().isEmpty());
        assertTrue(files(VideoCache.cachingDirectory).isEmpty());
        assertTrue(click(details, R.id.seeDownloadLL) instanceof VideoCacheActivity);
    }

    @Test
    public void cacheListShowsProgressPausesStartsAndDeletes() throws Exception {
        // Uses a different number and series index from the other tests so each gets its own user
        // and movie.
        Activity details = openDownloads(login("13900000602"), 1);
        AppRunner.server.mediaRate = 2048;
        episodes(details).get(0).performClick();                    // runs (one at a time by default)
        episodes(details).get(1).performClick();                    // waits
        Activity cache = click(details, R.id.seeDownloadLL);
        ListView caching = cache.findViewById(R.id.cacheingLV);
        // Waits for both rows and for the first one to have made some progress, so the pause below
        // interrupts a partial file.
        waitFor(() -> rows(caching, VideoCachingCell.class).size() == 2
                && ((ProgressBar) rows(caching, VideoCachingCell.class).get(0).findViewById(R.id.moviePB)).getProgress() > 0);
        assertTrue(text(rows(caching, VideoCachingCell.class).get(0), R.id.movieTV).endsWith(" 第1集"));
        assertEquals("全部暂停", text(cache, R.id.cacheSwitchTV));
        assertTrue(text(cache, R.id.spaceTV).startsWith("已占用"));

        // right2TV toggles edit mode; it is tapped again below to leave it before the pause and
        // start steps.
        click(cache, R.id.right2TV);                                // edit: pick episode 2 and delete it
        assertEquals(View.VISIBLE, cache.findViewById(R.id.editLL).getVisibility());
        assertFalse(cache.findViewById(R.id.deleteTV).isEnabled());
        rows(caching, VideoCachingCell.class).get(1).findViewById(R.id.pickIV).performClick();
        runner.settle();
        // The delete label counts the picked rows: one picked gives 删除(1).
        assertEquals("删除(1)", text(cache, R.id.deleteTV));
        click(cache, R.id.deleteTV);
        assertEquals(1, rows(caching, VideoCachingCell.class).size());
        click(cache, R.id.right2TV);

        click(cache, R.id.cacheSwitchLL);                           // pause all
        assertEquals("全部开始", text(cache, R.id.cacheSwitchTV));
        AppRunner.server.mediaRate = 0;
        click(cache, R.id.cacheSwitchLL);                           // start all: episode 1 resumes and finishes
        waitFor(() -> rows(caching, VideoCachingCell.class).isEmpty());
        assertEquals(View.VISIBLE, cache.findViewById(R.id.cacheingEmptyLL).getVisibility());   // "暂无缓存"
        click(cache, R.id.cachedLL);
        ListView cached = cache.findViewById(R.id.cachedLV);
        assertEquals(1, rows(cached, VideoCachedCell.class).size());
        assertEquals("1个视频", text(rows(cached, VideoCachedCell.class).get(0), R.id.movieCountTV));
        // Still 65536 bytes after a pause and resume, so the resumed part did not duplicate or
        // drop data.
        assertEquals(64 * 1024, files(VideoCache.cachedDirectory).get(0).length());   // resumed from where it paused

        click(cache, R.id.right2TV);                                // edit: pick all, delete file and record
        assertEquals(View.VISIBLE, rows(cached, VideoCachedCell.class).get(0).findViewById(R.id.pickIV).getVisibility());
        click(cache, R.id.pickAllTV);
        assertEquals("取消全选", text(cache, R.id.pickAllTV));
        assertEquals("删除(1)", text(cache, R.id.deleteTV));
        click(cache, R.id.deleteTV);
        assertTrue(rows(cached, VideoCachedCell.class).isEmpty());
        assertTrue(VideoCache.getDownloadedMovieDetailsList().isEmpty());
        assertTrue(files(VideoCache.cachedDirectory).isEmpty());
    }

    @Test
    public void downloadCountFromSettingsAndCacheList() throws Exception {
        Activity main = login("13900000603");
        Activity settings = click(main, R.id.settingIV);
        assertEquals("1个", text(settings, R.id.cashNumTV));
        Activity saveNum = click(settings, R.id.cashNumTV);
        assertTrue(((RadioButton) saveNum.findViewById(R.id.save1RB)).isChecked());
        click(saveNum, R.id.save2LL);
        assertTrue(((RadioButton) saveNum.findViewById(R.id.save2RB)).isChecked());
        // The back icon finishes SaveNumActivity, leaving settings on top with the new count.
        assertEquals(settings, click(saveNum, R.id.left1IV));
        assertEquals("2个", text(settings, R.id.cashNumTV));
        settings.finish();
        runner.settle();

        Activity details = openDownloads(main, 2);
        AppRunner.server.mediaRate = 1024;
        // Three taps at a rate of 1024 with a limit of 2: two tasks run and one waits.
        for (int i = 0; i < 3; i++) episodes(details).get(i).performClick();
        runner.settle();
        assertEquals(2, running());                                 // two at once, the third waits
        Activity cache = click(details, R.id.seeDownloadLL);
        assertEquals("同时缓存个数(2)", text(cache, R.id.cachedCountTV));
        saveNum = click(cache, R.id.cachedCountLL);
        assertTrue(saveNum instanceof SaveNumActivity);
        assertTrue(((RadioButton) saveNum.findViewById(R.id.save2RB)).isChecked());
        // Raising the limit to 3 must start the waiting task; lowering it to 1 must stop two of
        // the three.
        click(saveNum, R.id.save3LL);
        assertEquals(3, running());
        click(saveNum, R.id.save1LL);
        assertEquals(1, running());
        click(saveNum, R.id.left1IV);
        assertEquals("同时缓存个数(1)", text(cache, R.id.cachedCountTV));
        saveNum = click(cache, R.id.cachedCountLL);
        // Simulates only SaveNumActivity's connection dropping; picking a count must then still
        // reach the saved config.
        for (android.content.ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            if (c.getClass().getEnclosingClass() == SaveNumActivity.class) c.onServiceDisconnected(null);   // the service went away
        }
        click(saveNum, R.id.save2LL);
        // Read from the config rather than the binder, since the activity's connection is gone.
        assertEquals(2, com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig.getSaveNum(saveNum));   // kept for the next start
        // Destroying the service must stop every task, checked through the binder the test still
        // holds.
        service.destroy();
        assertEquals(0, running());                                 // a destroyed service leaves no download running
    }

    @Test
    public void offlinePlayOfCachedEpisode() throws Exception {
        Activity details = openDownloads(login("13900000604"), 3);
        // No quality was picked, so the default 标清 is used, as the file name's suffix checks.
        episodes(details).get(1).performClick();                    // episode 2 in 标清
        waitFor(() -> status(details, 1) == R.drawable.download_play);
        Activity cache = click(details, R.id.seeDownloadLL);
        click(cache, R.id.cachedLL);
        ListView cached = cache.findViewById(R.id.cachedLV);
        VideoCachedCell row = rows(cached, VideoCachedCell.class).get(0);
        String name = text(row, R.id.movieTV);
        assertTrue(name.endsWith(" 第2集"));
        assertTrue(files(VideoCache.cachedDirectory).get(0).getName().endsWith("_标清"));
        // Row 0 at position 0 with id 0, as a tap on the first cached row would send.
        cached.performItemClick(row, 0, 0);
        Activity play = runner.settle();
        assertTrue(play instanceof MovieDetailsCacheActivity);
        // The player title is the row's name without its episode suffix: "X 第2集" gives "X".
        assertEquals(name.substring(0, name.length() - " 第2集".length()), text(play, R.id.playerTitleTV));
        // Three seconds of looper time let the player advance past 00:00 if it is reading the
        // cached file.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNotEquals("00:00", text(play, R.id.playerPositionTV));   // playing the cached file
    }

    @Test
    public void downloadPageIsRegisteredAndShowsItsView() throws Exception {
        // Launched only so the app is set up; the page is started from an explicit intent, not
        // reached by navigation.
        runner.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDownloadActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        Activity page = runner.start(intent);
        assertTrue(page instanceof MovieDownloadActivity);
        assertTrue(page.findViewById(R.id.download_view) instanceof DownloadView);
        assertTrue(page.findViewById(R.id.download_view).isShown());
    }

    @Test
    public void guestTappingDownloadIsSentToLogin() throws Exception {
        // No login here, and wire cleared any cached user, so the details screen sees a guest.
        Activity details = openSeries(runner.launch(), 0);
        Activity login = click(details, R.id.downloadIV);
        assertTrue(login instanceof WechatLoginActivity);
        assertEquals(View.GONE, details.findViewById(R.id.downloadDialogLL).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in with a code from the Me tab, as a user does; returns the main screen. */
    private Activity login(String mobile) throws Exception {
        // Same path as AppRunner.loginByCode, but every step goes through this class's click
        // helper.
        Activity main = runner.launch();
        ((View) main.findViewById(R.id.gerenzhongxinLL).getParent()).performClick();
        Activity a = click(click(runner.settle(), R.id.loginTV), R.id.messageLoginLL);
        ((EditText) a.findViewById(R.id.phoneNumET)).setText(mobile);
        a = click(a, R.id.loginBTN);
        String code = AppRunner.server.lastCode("+86" + mobile);
        ViewGroup boxes = a.findViewById(R.id.verifyCodeView);
        // One digit per box; the code must have at least as many characters as there are boxes or
        // substring throws.
        for (int i = 0; i < boxes.getChildCount(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        return runner.settle();
    }

    /** Opens the n-th series (电视剧) of the home's 电视剧 page. */
    private Activity openSeries(Activity main, int n) {
        ((View) main.findViewById(R.id.shouyeLL).getParent()).performClick();
        runner.settle();
        // Taps every shown TextView reading 电视剧, which selects that category tab on the home page.
        for (TextView tv : all(main.getWindow().getDecorView(), TextView.class)) if ("电视剧".contentEquals(tv.getText())) tv.performClick();
        runner.settle();
        List<ShouyePageMovieCell> series = new ArrayList<>();
        for (ShouyePageMovieCell cell : all(main.getWindow().getDecorView(), ShouyePageMovieCell.class)) {
            // Only shown cells are collected, so n indexes the series tiles in view order on the
            // visible page.
            if (text(cell, R.id.movieNameTV).startsWith("电视剧")) series.add(cell);
        }
        series.get(n).findViewById(R.id.movieContainerLL).performClick();
        Activity details = runner.settle();
        assertTrue(details instanceof MovieDetailsActivity);
        return details;
    }

    /** Opens the n-th series and its download dialog. */
    private Activity openDownloads(Activity main, int n) {
        Activity details = openSeries(main, n);
        // The download icon opens a dialog inside the details screen, so the same activity stays
        // on top.
        assertEquals(details, click(details, R.id.downloadIV));
        assertEquals(View.VISIBLE, details.findViewById(R.id.downloadDialogLL).getVisibility());
        return details;
    }

    private static List<MovieDownloadCell> episodes(Activity details) {
        return all(details.findViewById(R.id.tvSubsetDownGVL), MovieDownloadCell.class);
    }

    /** The episode's status icon: 0 when hidden, else the drawable shown. */
    private static int status(Activity details, int episode) {
        ImageView iv = episodes(details).get(episode).findViewById(R.id.statusIV);
        // Compares by the resource id the drawable was created from, since drawables themselves
        // are new objects.
        return iv.getVisibility() != View.VISIBLE ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private int running() {
        int n = 0;
        // Counts only tasks whose isStart is true; waiting tasks are in the map too but are not
        // counted.
        for (DownloadService.TaskInfo t : binder.getTaskInfoMap().values()) if (t.isStart()) n++;
        return n;
    }

    /** Taps the row with this text in a quick-pick dialog; returns the texts the dialog listed. */
    private List<String> pick(View dialog, String choice) {
        List<String> shown = new ArrayList<>();
        View row = null;
        for (TextView tv : all(dialog, TextView.class)) {
            shown.add(tv.getText().toString());
            // The last TextView whose text matches the choice exactly becomes the row to tap.
            if (choice.contentEquals(tv.getText())) row = tv;
        }
        while (!(row.getParent() instanceof ListViewLayout)) row = (View) row.getParent();
        row.performClick();
        runner.settle();
        return shown;
    }

    /** Runs the looper while the downloads go on in real time, until done (at most ~20 s). */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 100 ms, about 20 s: the real sleep lets download threads progress
        // and idleFor delivers their results to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static List<File> files(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the directory does not exist yet, which counts as empty.
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    private static <T extends View> List<T> rows(ListView list, Class<T> cls) {
        // Only rows currently laid out and shown are found, not every item in the adapter.
        return all(list, cls);
    }

    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return runner.settle();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T extends View> List<T> all(View v, Class<T> cls) {
        List<T> list = new ArrayList<>();
        collect(v, cls, list);
        return list;
    }

    private static <T extends View> void collect(View v, Class<T> cls, List<T> into) {
        // Checked before descending, so results come in depth-first view order; hidden views and
        // everything under a hidden parent are skipped.
        if (cls.isInstance(v) && v.isShown()) into.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, into);
    }
}
