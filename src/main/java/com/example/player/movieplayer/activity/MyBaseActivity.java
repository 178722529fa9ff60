package com.example.player.movieplayer.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Base page of the player shell: sets the layout, then runs initView, initData and initListener
 * in that order.
 */
public abstract class MyBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutView());
        initView();
        initData();
        initListener();
    }

    /** 页面布局 */
    protected abstract int setLayoutView();

    /** 查找控件 */
    public abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    /** 设置监听 */
    protected abstract void initListener();
}
