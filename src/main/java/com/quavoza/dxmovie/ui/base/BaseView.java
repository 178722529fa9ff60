/*
 * Base for the app's views: each one is subscribed to the event bus of its page, found through
 * getContext(), for as long as it is attached to a window.
 */
package com.quavoza.dxmovie.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.solravia.android.extra.base.UlfyBaseView;
import com.solravia.android.utils.BusUtils;

/**
 * 应用中View的基类：显示在窗口中时注册到所在页面的事件总线
 */
public abstract class BaseView extends UlfyBaseView {

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusUtils.register(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This mirrors onAttachedToWindow in reverse order: it unregisters first, then runs the
        // framework's detach.
        BusUtils.unregister(getContext(), this);
        super.onDetachedFromWindow();
    }
}
