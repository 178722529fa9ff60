/*
 * Empty Fragment; newInstance just calls the no-argument constructor with no arguments.
 */
package com.example.player.fragments;

import android.support.v4.app.Fragment;

/**
 * 在线页
 */
public class OnlineFragment extends Fragment {
    public static OnlineFragment newInstance() {
        return new OnlineFragment();
    }
}
