package com.quavoza.dxmovie;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.cell.ShouyePageMovieCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailsTest {
    private final AppRunner runner = new AppRunner();

    @Test
    public void opensMovie() throws Exception {
        Activity main = runner.launch();
        View cell = find(main.getWindow().getDecorView(), ShouyePageMovieCell.class);
        System.out.println("cell " + cell);
        cell.findViewById(R.id.movieContainerLL).performClick();
        runner.settle();
        long t0 = java.lang.management.ManagementFactory.getRuntimeMXBean().getUptime();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Activity a = com.solravia.android.utils.ActivityUtils.getTopActivity();
            View f = a.getCurrentFocus();
            System.out.println("i " + i + " " + (java.lang.management.ManagementFactory.getRuntimeMXBean().getUptime() - t0) + " " + a.getClass().getSimpleName() + " focus " + (f == null ? null : safe(f)) + " pb " + pbs(a.getWindow().getDecorView()) + " main " + pbs(main.getWindow().getDecorView()));
            if (i == 40 || i == 99) dump(a.getWindow().getDecorView(), "");
        }
    }

    static String pbs(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String r = v instanceof android.widget.ProgressBar && ((android.widget.ProgressBar) v).isIndeterminate() ? safe(v) + "," : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r += pbs(((ViewGroup) v).getChildAt(i));
        return r;
    }

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? safe(v) : "";
        if (v.getVisibility() == View.VISIBLE) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
    static String safe(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "" + v.getId(); } }

    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }
}
