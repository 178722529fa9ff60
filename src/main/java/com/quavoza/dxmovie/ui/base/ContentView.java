/*
 * A view whose layout holds only the contentFL container; bind ignores its model, so subclasses
 * fill contentFL themselves.
 */
package com.quavoza.dxmovie.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavoza.dxmovie.R;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

/**
 * 只有一个内容容器的View，子类自己向contentFL中加载内容
 */
@Layout(id = R.layout.view_content)
public class ContentView extends BaseView {
    @ViewById(id = R.id.contentFL)
    protected FrameLayout contentFL;

    public ContentView(Context context) {
        super(context);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing with the model, and anything already added to contentFL is left as it is.
     */
    @Override
    public void bind(IViewModel model) {
    }
}
