/*
 * Shows a drawer menu beside one frame container and swaps the page shown there when a menu item
 * is clicked. initView must run before initListener, which reads the menu from the view that
 * initView found. initData puts the video page in the container, and each click replaces it with a
 * cached page instance.
 */
package com.example.player.movieplayer;

import android.app.FragmentManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.player.fragments.OnlineFragment;
import com.example.player.fragments.VideoFragment;
import com.example.player.movieplayer.activity.MyBaseActivity;
import com.example.player.music.R;

public class MyMainActivity extends MyBaseActivity implements MenuItem.OnMenuItemClickListener{
    private static final String TAG = "MyMainActivity";

    //侧滑标签栏
    NavigationView mNavigationView;
    LinearLayout mHeaderLayout;

    FrameLayout frameLayout;

    OnlineFragment onlineFragment;

    VideoFragment videoFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void initListener() {
        Menu menu = mNavigationView.getMenu();
        // Wires the first three menu items; getItem throws if the menu holds fewer than three.
        for (int i = 0; i < 3; i++) {
            menu.getItem(i).setOnMenuItemClickListener(this);
        }
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_my_main;
    }

    @Override
    protected void initData() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The same instance is reused later by the video menu item, so it is built at most once
        // per activity object.
        if (videoFragment == null) {
            videoFragment = VideoFragment.newInstance();
        }
        // A recreated activity already holds its restored page.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            fragmentTransaction.add(R.id.frameLayout, videoFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void initView() {
        mNavigationView = findViewById(R.id.nv_menu_left);
        View headerView = mNavigationView.getHeaderView(0);
        mHeaderLayout = headerView.findViewById(R.id.layout_header);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int id = menuItem.getItemId();
        // Pages are built on first use and kept in fields, so switching back reuses the same
        // object. Replace removes whatever the container held, and items other than these two
        // leave the transaction empty.
        if(id == R.id.video){
            if (videoFragment == null) {
                videoFragment = VideoFragment.newInstance();
            }
            fragmentTransaction.replace(R.id.frameLayout, videoFragment);
        }else if(id == R.id.online){
            if(onlineFragment == null){
                onlineFragment = OnlineFragment.newInstance();
            }
            fragmentTransaction.replace(R.id.frameLayout, onlineFragment);
        }
        fragmentTransaction.commit();

        // Returning false leaves the click unconsumed, so other handling of the item still runs.
        return false;
    }
}
