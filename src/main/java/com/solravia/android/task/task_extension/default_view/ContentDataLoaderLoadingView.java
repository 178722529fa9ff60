/*
 * A FrameLayout that inflates a layout holding a progress bar and a text view, and shows any tip
 * message sent through ITipView in that text view. Both constructors route through init, so the
 * child views are looked up in the same way whether the view is built in code or with XML
 * attributes.
 */
package com.solravia.android.task.task_extension.default_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solravia.android.R;
import com.solravia.android.task.task_extension.transponder.ITipView;

/**
 * 通用视图
 */
public class ContentDataLoaderLoadingView extends FrameLayout implements ITipView{
    private ProgressBar ulfyAndroidLoadingPB;
    private TextView ulfyAndroidTipTV;

    public ContentDataLoaderLoadingView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ContentDataLoaderLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly inside this frame.
     * The findViewById lookups must come after that, because before it the children do not exist.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ulfy_android_view_content_data_loader_loading, this);
        ulfyAndroidLoadingPB = findViewById(R.id.ulfyAndroidLoadingPB);
        ulfyAndroidTipTV = findViewById(R.id.ulfyAndroidTipTV);
    }

    @Override
    public void setTipMessage(Object message) {
        // A null message leaves the current text unchanged. Any other object is shown through
        // toString, so an Integer 3 shows "3".
        if (message != null) {
            ulfyAndroidTipTV.setText(message.toString());
        }
    }
}
