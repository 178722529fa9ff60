/*
 * Base FrameLayout view that inflates its layout resource into itself and injects fields, from
 * either constructor.
 */
package com.solravia.android.extra.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solravia.android.model.IView;
import com.solravia.android.utils.ui_inject.UiInject;

/**
 * 视图的基类：两个构造方法中都把@Layout布局加载到自身并注入，子类在super()之后即可使用注入的字段
 */
public abstract class UlfyBaseView extends FrameLayout implements IView {

    public UlfyBaseView(Context context) {
        super(context);
        init();
    }

    public UlfyBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int layoutId = UiInject.getLayoutId(getClass());
        if (layoutId != 0) {
            // Inflated with this view as the attached root, so the layout's views become its
            // children.
            LayoutInflater.from(getContext()).inflate(layoutId, this);
        }
        // Injection runs even when there is no layout id.
        UiInject.inject(this, this);
    }
}
