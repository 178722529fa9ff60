package com.quavoza.dxmovie;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quavoza.dxmovie.ui.cell.ShouyePageMovieCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 6: downloads and offline play. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Test
    public void explore() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.launch();
        System.out.println("TOP " + main);
        View cell = find(main.getWindow().getDecorView(), ShouyePageMovieCell.class);
        System.out.println("CELL " + cell);
        cell.findViewById(R.id.movieContainerLL).performClick();
        Activity details = runner.settle();
        System.out.println("TOP " + details);
        details.findViewById(R.id.downloadIV).performClick();
        System.out.println("TOP " + runner.settle());
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }
}
