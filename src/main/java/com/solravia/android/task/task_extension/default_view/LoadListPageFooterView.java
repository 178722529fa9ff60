/*
 * Footer for paged lists with four states, each driven by one public method. Loading shows the
 * progress bar; error shows a message and turns a click on the content into a reload; no-data
 * shows a fixed message; gone hides only the inner content, so the footer itself stays in place.
 * The three visible states all go through show, which also records whether a click should reload.
 */
package com.solravia.android.task.task_extension.default_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.solravia.android.R;
import com.solravia.android.task.task_extension.transponder.IListPageFooterView;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;

/**
 * 分页列表的底部：加载中、出错(点击重新加载)、没有更多、隐藏。
 * 隐藏时只隐藏内容，自身保留(高度为0)，这样放在ListView底部也不占位置
 */
public class LoadListPageFooterView extends FrameLayout implements IListPageFooterView, RefreshFooter {
    private View contentLL;
    private ProgressBar loadingPB;
    private TextView tipTV;
    private OnReloadListener onReloadListener;
    /**
     * True only in the error state. It gates the click handler, and every other state resets it to
     * false.
     */
    private boolean error;

    public LoadListPageFooterView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ulfy_android_view_load_list_page_footer, this);
        contentLL = findViewById(R.id.ulfyAndroidFooterLL);
        loadingPB = findViewById(R.id.ulfyAndroidLoadingPB);
        tipTV = findViewById(R.id.ulfyAndroidTipTV);
        contentLL.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (error && onReloadListener != null) {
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
    public void showLoading() {
        show(true, "正在加载...", false);
    }

    @Override
    public void showError(Object data) {
        // Example: null data gives the default failure text followed by the reload suffix; any
        // other data uses its string form followed by the same suffix.
        show(false, (data == null ? "加载失败" : data.toString()) + "，点击重新加载", true);
    }

    @Override
    public void showNoData() {
        show(false, "没有更多了", false);
    }

    @Override
    public void gone() {
        contentLL.setVisibility(GONE);
        error = false;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Each visible state passes its own error flag, so entering loading or no-data also turns off
     * click-to-reload.
     */
    private void show(boolean loading, String tip, boolean error) {
        this.error = error;
        contentLL.setVisibility(VISIBLE);
        loadingPB.setVisibility(loading ? VISIBLE : GONE);
        if (!tip.contentEquals(tipTV.getText())) tipTV.setText(tip);   // 同样的文字不再请求布局：列表布局时会反复调到这里
    }
}
