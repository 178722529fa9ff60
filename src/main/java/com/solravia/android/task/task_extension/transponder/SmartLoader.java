/*
 * Pull-up load-more for a SmartRefreshLayout. Each load-more gesture asks the base loader for the
 * next page, and success refreshes the adapter of the given content view and calls the optional
 * success listener. The layout's footer comes from the shared config, and it also receives the
 * base loader's footer states when it implements IListPageFooterView. Each load-more gesture is
 * closed with finishLoadMore, either at once when no page is posted or later from onLoadFinish.
 */
package com.solravia.android.task.task_extension.transponder;

import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.solravia.android.UlfyConfig;
import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.task_extension.LoadListPageUiTask;

/**
 * SmartRefreshLayout的上拉加载更多：每次上拉加载下一页，成功后通知smartRefreshView的适配器
 */
public class SmartLoader extends ListPageLoader {
    private SmartRefreshLayout smartRefreshLayout;
    private View smartRefreshView;
    private OnLoadSuccessListener onLoadSuccessListener;

    public SmartLoader(SmartRefreshLayout smartRefreshLayout, View smartRefreshView, OnLoadSuccessListener onLoadSuccessListener) {
        this(smartRefreshLayout, smartRefreshView, onLoadSuccessListener, UlfyConfig.TransponderConfig.smartLoaderConfig.getRefreshFooter(smartRefreshLayout.getContext()));
    }

    private SmartLoader(SmartRefreshLayout smartRefreshLayout, View smartRefreshView, OnLoadSuccessListener onLoadSuccessListener, RefreshFooter refreshFooter) {
        // A footer that implements both interfaces, such as LoadListPageFooterView, gets the state
        // updates. A footer that is only a RefreshFooter passes null here, so the base loader
        // skips footer updates.
        super(smartRefreshLayout.getContext(), refreshFooter instanceof IListPageFooterView ? (IListPageFooterView) refreshFooter : null);
        this.smartRefreshLayout = smartRefreshLayout;
        this.smartRefreshView = smartRefreshView;
        this.onLoadSuccessListener = onLoadSuccessListener;
        smartRefreshLayout.setRefreshFooter(refreshFooter);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 没有开始加载时(没有任务、没有更多)直接结束
                if (!loadNextPage()) {
                    SmartLoader.this.smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    public SmartLoader updateExecuteBody(LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo, LoadListPageUiTask.OnLoadListPage executeBody) {
        setExecuteBody(taskInfo, executeBody);
        return this;
    }

    public SmartLoader setTaskExecutor(ITaskExecutor taskExecutor) {
        setExecutor(taskExecutor);
        return this;
    }

    @Override
    protected void notifyDataChanged() {
        notifyAdapter(smartRefreshView);
    }

    @Override
    protected void onLoadSuccess() {
        if (onLoadSuccessListener != null) {
            onLoadSuccessListener.onLoadSuccess(this);
        }
    }

    @Override
    protected void onLoadFinish() {
        // The base loader calls this on finish and on no connection, so the pull-up indicator
        // closes in both cases.
        smartRefreshLayout.finishLoadMore();
    }

    public interface OnLoadSuccessListener {
        void onLoadSuccess(SmartLoader smartLoader);
    }
}
