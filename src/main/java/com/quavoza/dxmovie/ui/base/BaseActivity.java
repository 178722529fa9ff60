/*
 * Base for every screen. onCreate pushes the activity onto ActivityUtils' stack, sets and injects
 * the layout named by @Layout, and registers the activity on its own event bus; onDestroy undoes
 * the registration and the stack entry. Activity results that come back OK with data are re-posted
 * on that bus as OnReceiveDataEvent.
 */
package com.quavoza.dxmovie.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solravia.android.ulfybus.event.OnReceiveDataEvent;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.ui_inject.UiInject;

/**
 * 所有Activity的基类：入栈出栈、按@Layout设置布局并注入、注册到本页面的事件总线，
 * 并把页面返回的数据以OnReceiveDataEvent发送到本页面的事件总线
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        int layoutId = UiInject.getLayoutId(getClass());
        // A layout id of zero means neither setContentView nor injection runs.
        if (layoutId != 0) {
            setContentView(layoutId);
            UiInject.inject(this, getWindow().getDecorView());
        }
        BusUtils.register(this, this);
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The extras in the event can be null when the returned Intent carries none.
            BusUtils.post(this, new OnReceiveDataEvent(requestCode, data.getExtras()));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and leaving the stack both happen before the framework's own teardown in
        // super.onDestroy.
        BusUtils.unregister(this, this);
        ActivityUtils.removeActivity(this);
        super.onDestroy();
    }
}
