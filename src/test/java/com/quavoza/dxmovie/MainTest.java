/*
 * Drives the main screen under Robolectric. Each test launches the app through AppRunner,
 * sometimes after setting a flag on AppRunner.server(). It then checks the tab bar, the
 * back-to-exit toast, the red pack and upgrade dialogs, and the home tab's categories, banner and
 * subject rows. The server flags are process-wide state, so every test that changes one resets it
 * in a finally. The private helpers walk the view tree depth first to find views by class, and
 * pick the fragment now visible in the main container.
 */
package com.quavoza.dxmovie;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.fragment.MainRenwuFragment;
import com.quavoza.dxmovie.ui.fragment.MainShouyeFragment;
import com.quavoza.dxmovie.ui.view.ShouyePageView;
import com.quavoza.dxmovie.ui.view.ShouyeView;
import com.quavoza.dxmovie.ui.view.UpgradeView;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 3, jobs 2 and 3: the main screen's tabs, back, red pack and upgrade dialogs; the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void tabsTheSwitchEnablesShowAndSwitch() throws Exception {
        // With showSmallVideo off, the bar is expected to hold exactly four tabs, in the order
        // asserted below, with the first one selected.
        AppRunner.server().showSmallVideo = false;
        try {
            AppRunner runner = new AppRunner();
            MainActivity main = (MainActivity) runner.launch();
            TabLayout tabs = main.findViewById(R.id.tabTL);
            assertEquals(4, tabs.getTabCount());
            assertEquals(R.id.shouyeLL, tabs.getTabAt(0).getCustomView().getId());
            assertEquals(R.id.fenxiangLL, tabs.getTabAt(1).getCustomView().getId());
            assertEquals(R.id.renwuLL, tabs.getTabAt(2).getCustomView().getId());
            assertEquals(R.id.gerenzhongxinLL, tabs.getTabAt(3).getCustomView().getId());
            assertEquals(0, tabs.getSelectedTabPosition());
            assertNull(ShadowDialog.getLatestDialog()); // no red pack flagged, no newer version
            assertTrue(shown(main) instanceof MainShouyeFragment);

            ((View) main.findViewById(R.id.renwuLL).getParent()).performClick();
            // settle runs the pending work, so the fragment switch has happened before the
            // selection and the shown fragment are checked.
            runner.settle();
            assertEquals(2, tabs.getSelectedTabPosition());
            assertTrue(shown(main) instanceof MainRenwuFragment);
        } finally {
            AppRunner.server().showSmallVideo = true;
        }
    }

    @Test
    public void backTwiceExits() throws Exception {
        Activity main = new AppRunner().launch();
        // The first back only shows the toast and keeps the screen. Only a second back finishes
        // it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void redPackDialogOpensWhenTheServerFlagsOne() throws Exception {
        // A non-zero amount makes a red pack pending at launch. The dialog shows the amount as
        // plain text, so 8 gives "8".
        AppRunner.server().redEnvelopeAmount = 8;
        try {
            new AppRunner().launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView money = dialog.findViewById(R.id.redPackMoneyTV);
            assertEquals("8", money.getText().toString());
        } finally {
            AppRunner.server().redEnvelopeAmount = 0;
        }
    }

    @Test
    public void upgradeDialogOpensWhenTheServerIsNewer() throws Exception {
        AppRunner.server().upgradeNewer = true;
        try {
            new AppRunner().launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's content frame holds the view it was given, so its first child must be
            // an UpgradeView.
            assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof UpgradeView);
        } finally {
            AppRunner.server().upgradeNewer = false;
        }
    }

    @Test
    public void homeShowsCategoriesBannerAndSubjectRows() throws Exception {
        Activity main = new AppRunner().launch();
        ShouyeView home = find(main.getWindow().getDecorView(), ShouyeView.class);
        assertNotNull(home);
        List<String> titles = new ArrayList<>();
        // findAll lists the text views in depth-first order, so the collected titles keep the
        // order in which the indicator lays them out.
        for (TextView tv : findAll(home.findViewById(R.id.magicMI), TextView.class)) titles.add(tv.getText().toString());
        assertEquals(Arrays.asList("推荐", "电影", "电视剧", "动漫"), titles);

        ViewPager pages = home.findViewById(R.id.shouyeContainerVP);
        assertEquals(0, pages.getCurrentItem());
        ShouyePageView first = find(pages, ShouyePageView.class);
        assertNotNull(first);
        XBanner banner = first.findViewById(R.id.advertisementXB);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's first child is taken to be its ViewPager. A count above zero means the ad
        // images arrived from the server.
        assertTrue(((ViewPager) banner.getChildAt(0)).getAdapter().getCount() > 0);
        ListView rows = first.findViewById(R.id.subjectMovieLV);
        // The adapter's count includes the header views, so a count above the header count means
        // at least one subject row was loaded.
        assertTrue(rows.getAdapter().getCount() > rows.getHeaderViewsCount());
    }

    /** The fragment of the main container that is showing. */
    private static Fragment shown(MainActivity main) {
        // Returns the first fragment that is added, not hidden and placed in containerFL, or null
        // when none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.containerFL) return f;
        return null;
    }

    /**
     * Returns the first match of findAll's pre-order walk, or null when the tree has none. It
     * builds the whole list before taking the head.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        List<T> all = findAll(root, cls);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Adds root itself when it is an instance of cls, then recurses into the children in index
     * order, so parents come before children. Views that are not ViewGroups end the recursion.
     */
    private static <T extends View> List<T> findAll(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) out.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(findAll(((ViewGroup) root).getChildAt(i), cls));
        return out;
    }
}
