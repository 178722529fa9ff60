package com.quavoza.dxmovie;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.quavoza.dxmovie.ui.little_video_ali.video.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: the short-video tab and the swipe player. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    private final AppRunner runner = new AppRunner();

    /** Opens the app and its short-video tab; returns the grid. */
    private GridView openTab() throws Exception {
        Activity main = runner.launch();
        View tab = main.findViewById(R.id.shipinLL);
        ((View) tab.getParent()).performClick();
        runner.settle();
        for (int i = 0; i < 30 && main.findViewById(R.id.xiaoshipinGV) == null; i++) { System.out.println("wait " + i + " " + System.currentTimeMillis()); runner.settle(); }
        return (GridView) main.findViewById(R.id.xiaoshipinGV);
    }

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void tabShowsGridAndTapOpensPlayer() throws Exception {
        GridView grid = openTab();
        assertEquals(20, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        Activity player = runner.settle();
        assertTrue(player instanceof VideoListActivity);
    }
}
