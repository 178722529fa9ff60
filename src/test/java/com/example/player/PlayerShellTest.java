/*
 * Robolectric tests of the start page switch and the player's side menu, driven through AppRunner.
 * The jump helper starts StartPageActivity, asks it to switch to MainActivity, and settles until
 * the start page finishes. The value of AppRunner.server.dgty then decides whether MainActivity or
 * MyMainActivity comes up. switchOff puts dgty back to "0" after each test, so a test that sets
 * "1" cannot leak into the next.
 */
package com.example.player;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;

import com.example.player.fragments.OnlineFragment;
import com.example.player.fragments.VideoFragment;
import com.example.player.movieplayer.MyMainActivity;
import com.example.player.music.R;
import com.example.player.music.view.activity.impl.StartPageActivity;
import com.quavoza.dxmovie.AppRunner;
import com.quavoza.dxmovie.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 10, job 5: the player shell's start page switch and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class PlayerShellTest {
    private final AppRunner runner = new AppRunner();

    @After public void switchOff() {
        AppRunner.server.dgty = "0";
    }

    /** The start page asks the switch address and opens what it answers for; the start page closes. */
    private Activity jump() {
        Activity start = runner.start(new Intent(RuntimeEnvironment.getApplication(), StartPageActivity.class));
        StartPageActivity.jumpMainActivityIfSwitchOn(start, MainActivity.class);
        // At most 30 settle rounds, so a start page that never finishes fails the assertion below
        // instead of looping forever.
        for (int i = 0; i < 30 && !start.isFinishing(); i++) runner.settle();
        assertTrue(start.isFinishing());
        return runner.settle();
    }

    @Test public void switchOpensPassedActivityOrPlayer() throws Exception {
        AppRunner.server().dgty = "1";
        assertTrue(jump() instanceof MainActivity);
        // Setting "0" on the same runner shows that the second jump reaches the player instead.
        AppRunner.server.dgty = "0";
        assertTrue(jump() instanceof MyMainActivity);
    }

    @Test public void switchServerDownFallsBackToPlayer() throws Exception {
        AppRunner.server();
        // A server started and stopped at once leaves an address that nothing answers, so the
        // switch request fails.
        ApiServer down = ApiServer.start();
        String address = System.getProperty("player.switch");
        System.setProperty("player.switch", down.baseUrl() + "/app/info");
        down.stop();
        try {
            assertTrue(jump() instanceof MyMainActivity);
        } finally {
            // The previous address is restored even when the assertion fails, so later tests in
            // the run see it.
            System.setProperty("player.switch", address);
        }
    }

    @Test public void sideMenuSwitchesVideoAndOnlinePages() throws Exception {
        AppRunner.server();
        FragmentActivity player = (FragmentActivity) jump();
        NavigationView menu = player.findViewById(R.id.nv_menu_left);
        // The player opens on VideoFragment in R.id.frameLayout; each menu action is followed by
        // settle, so the fragment change has run before the check.
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof VideoFragment);
        menu.getMenu().performIdentifierAction(R.id.online, 0);
        runner.settle();
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof OnlineFragment);
        menu.getMenu().performIdentifierAction(R.id.video, 0);
        runner.settle();
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof VideoFragment);
        // Takes the last controller that runner recorded.
        org.robolectric.android.controller.ActivityController<?> shell = runner.controllers.get(runner.controllers.size() - 1);
        shell.recreate();                                       // as on a rotation: the restored page stays alone
        runner.settle();
        assertEquals(1, ((FragmentActivity) shell.get()).getSupportFragmentManager().getFragments().size());
    }
}
