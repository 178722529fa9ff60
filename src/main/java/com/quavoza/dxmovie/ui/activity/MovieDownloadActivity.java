/*
 * Shows the download list screen by inflating view_download_movie and keeping its DownloadView,
 * found under R.id.download_view, in a public field.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;

import com.aliyun.vodplayerview.view.download.DownloadView;
import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.ui.base.BaseActivity;

public class MovieDownloadActivity extends BaseActivity {
    /**
     * Assigned in onCreate after setContentView; null before that point.
     */
    public DownloadView downloadView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_download_movie);
        initView();
        initData();
    }

    private void initView() {
        downloadView = findViewById(R.id.download_view);
    }

    private void initData() {

    }

}
