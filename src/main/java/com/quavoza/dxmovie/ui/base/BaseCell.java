/*
 * List cell base: a cell registers itself on its page's event bus, found through its context,
 * while attached to a window, and unregisters on detach.
 */
package com.quavoza.dxmovie.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.solravia.android.extra.base.UlfyBaseCell;
import com.solravia.android.utils.BusUtils;

/**
 * 列表Cell的基类：显示在窗口中时注册到所在页面的事件总线
 */
public abstract class BaseCell extends UlfyBaseCell {

    public BaseCell(Context context) {
        super(context);
    }

    public BaseCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled cell that is attached again registers again, so it gets events only while on
        // screen.
        BusUtils.register(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        BusUtils.unregister(getContext(), this);
        super.onDetachedFromWindow();
    }
}
