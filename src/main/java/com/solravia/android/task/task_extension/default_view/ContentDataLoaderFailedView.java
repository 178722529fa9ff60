/*
 * Failure view that inflates a layout with a tip text and a reload control. A click on the reload
 * control calls the listener given to setOnReloadListener, and setTipMessage puts a message's
 * string form into the tip text.
 */
package com.solravia.android.task.task_extension.default_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solravia.android.R;
import com.solravia.android.task.task_extension.transponder.IReloadView;
import com.solravia.android.task.task_extension.transponder.ITipView;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;

/**
 * 加载失败的通用视图：显示失败信息，点击重新加载
 */
public class ContentDataLoaderFailedView extends FrameLayout implements IReloadView, ITipView {
    private TextView tipTV;
    private OnReloadListener onReloadListener;

    public ContentDataLoaderFailedView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ulfy_android_view_content_data_loader_failed, this);
        tipTV = findViewById(R.id.ulfyAndroidTipTV);
        findViewById(R.id.ulfyAndroidReloadTV).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The listener may still be unset, in which case a click does nothing. The field
                // is read at click time, so a listener set later is still used.
                if (onReloadListener != null) {
                    onReloadListener.onReload();
                }
            }
        });
    }

    @Override
    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    @Override
    public void setTipMessage(Object message) {
        // A null message keeps whatever text the tip already shows.
        if (message != null) {
            tipTV.setText(message.toString());
        }
    }
}
