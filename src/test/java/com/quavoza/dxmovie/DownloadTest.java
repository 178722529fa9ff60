package com.quavoza.dxmovie;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.activity.VideoCacheActivity;
import com.quavoza.dxmovie.ui.activity.WechatLoginActivity;
import com.quavoza.dxmovie.ui.cell.MovieDownloadCell;
import com.quavoza.dxmovie.ui.cell.ShouyePageMovieCell;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: downloads from details, the cache list, the download count, offline play, the download page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final AppRunner runner = new AppRunner();
    private DownloadService service;

    /** Test wiring: the app's own bindService reaches a real DownloadService. */
    @Before public void wireService() throws Exception {
        User.clearUserCache();
        AppRunner.server().mediaRate = 0;
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @Test
    public void downloadFromDetails() throws Exception {
        Activity details = openSeries(login("13900000601"));
        Activity same = click(details, R.id.downloadIV);
        assertTrue(same instanceof MovieDetailsActivity);
        assertEquals(View.VISIBLE, details.findViewById(R.id.downloadDialogLL).getVisibility());
        assertTrue(text(details, R.id.canUseSpaceTV).startsWith("当前剩余内存"));
        assertEquals("标清", text(details, R.id.pickQualityTV));
        click(details, R.id.pickQualityLL);                    // the qualities to choose from
        List<TextView> qualities = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        TextView hd = null;
        for (TextView tv : qualities) if ("高清".contentEquals(tv.getText())) hd = tv;
        ((View) hd.getParent()).performClick();
        runner.settle();
        assertEquals("高清", text(details, R.id.pickQualityTV));
        List<MovieDownloadCell> episodes = cells(details);
        assertEquals(4, episodes.size());
        episodes.get(0).performClick();                         // starts episode 1
        waitFor(() -> files(DaixiongConfig.getDownloadedDirectory()).size() == 1);
        System.out.println("FILES " + files(DaixiongConfig.getDownloadedDirectory()));
        AppRunner.server.mediaRate = 4096;
        cells(details).get(1).performClick();                   // starts episode 2, then cancels it
        runner.settle();
        assertEquals(1, service.onBind(null) == null ? 0 : ((DownloadService.DownloadBinder) service.onBind(null)).getTaskInfoMap().size());
        cells(details).get(1).performClick();
        runner.settle();
        assertEquals(0, ((DownloadService.DownloadBinder) service.onBind(null)).getTaskInfoMap().size());
        assertTrue(click(details, R.id.seeDownloadLL) instanceof VideoCacheActivity);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in with a code from the Me tab, as a user does; returns the main screen. */
    private Activity login(String mobile) throws Exception {
        Activity main = runner.launch();
        ((View) main.findViewById(R.id.gerenzhongxinLL).getParent()).performClick();
        Activity a = click(click(runner.settle(), R.id.loginTV), R.id.messageLoginLL);
        ((EditText) a.findViewById(R.id.phoneNumET)).setText(mobile);
        a = click(a, R.id.loginBTN);
        String code = AppRunner.server.lastCode("+86" + mobile);
        ViewGroup boxes = a.findViewById(R.id.verifyCodeView);
        for (int i = 0; i < boxes.getChildCount(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        return runner.settle();
    }

    /** Opens the first series (电视剧) on the home tab. */
    private Activity openSeries(Activity main) {
        ((View) main.findViewById(R.id.shouyeLL).getParent()).performClick();
        runner.settle();
        for (TextView tv : texts(main.getWindow().getDecorView())) if ("电视剧".contentEquals(tv.getText())) tv.performClick();
        runner.settle();
        List<ShouyePageMovieCell> cells = new ArrayList<>();
        collect(main.getWindow().getDecorView(), ShouyePageMovieCell.class, cells);
        for (ShouyePageMovieCell cell : cells) {
            if (text(cell, R.id.movieNameTV).startsWith("电视剧")) {
                cell.findViewById(R.id.movieContainerLL).performClick();
                return runner.settle();
            }
        }
        String names = "";
        for (ShouyePageMovieCell cell : cells) names += text(cell, R.id.movieNameTV) + ",";
        throw new AssertionError("no series on the home tab " + names + dump(main.getWindow().getDecorView(), ""));
    }

    private List<MovieDownloadCell> cells(Activity details) {
        List<MovieDownloadCell> list = new ArrayList<>();
        collect(details.findViewById(R.id.tvSubsetDownGVL), MovieDownloadCell.class, list);
        return list;
    }

    private void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<File> files(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new ArrayList<File>() : java.util.Arrays.asList(files);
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

    private static List<TextView> texts(View v) {
        List<TextView> list = new ArrayList<>();
        collect(v, TextView.class, list);
        return list;
    }

    static String dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String r = v.getVisibility() == View.VISIBLE ? ind + v.getClass().getSimpleName() + t + "\n" : "";
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r += dump(((ViewGroup) v).getChildAt(i), ind + " ");
        return r;
    }

    private static <T extends View> void collect(View v, Class<T> cls, List<T> into) {
        if (cls.isInstance(v) && v.isShown()) into.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, into);
    }
}
