/*
 * Empty Fragment; newInstance just calls the no-argument constructor with no arguments.
 */
package com.example.player.fragments;

import android.support.v4.app.Fragment;

/**
 * 视频页
 */
public class VideoFragment extends Fragment {
    public static VideoFragment newInstance() {
        return new VideoFragment();
    }
}
