/*
 * Paged loading for a RecyclerView with no footer view. A scroll listener asks the base loader for
 * the next page once the list can no longer scroll down, and success refreshes the adapter and
 * calls the optional success listener.
 */
package com.solravia.android.task.task_extension.transponder;

import android.support.v7.widget.RecyclerView;

import com.solravia.android.adapter.RecyclerAdapter;
import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.task_extension.LoadListPageUiTask;

/**
 * RecyclerView的分页加载：滚动到底部时加载下一页，成功后通知RecyclerView的适配器。
 * RecyclerView没有底部View的位置，所以不显示底部View
 */
public class RecyclerViewPageLoader extends ListPageLoader {
    private RecyclerView recyclerView;
    private OnLoadSuccessListener onLoadSuccessListener;

    public RecyclerViewPageLoader(RecyclerView recyclerView, RecyclerAdapter recyclerAdapter, OnLoadSuccessListener onLoadSuccessListener) {
        // A null footer makes every footer update in the base loader a no-op.
        super(recyclerView.getContext(), null);
        this.recyclerView = recyclerView;
        this.onLoadSuccessListener = onLoadSuccessListener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom edge. onScrolled also runs when
                // the visible range changes after a layout, and repeat calls while a page is
                // posted return false because of the loading flag.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    public RecyclerViewPageLoader updateExecuteBody(LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo, LoadListPageUiTask.OnLoadListPage executeBody) {
        setExecuteBody(taskInfo, executeBody);
        return this;
    }

    public RecyclerViewPageLoader setTaskExecutor(ITaskExecutor taskExecutor) {
        setExecutor(taskExecutor);
        return this;
    }

    @Override
    protected void notifyDataChanged() {
        notifyAdapter(recyclerView);
    }

    @Override
    protected void onLoadSuccess() {
        if (onLoadSuccessListener != null) {
            onLoadSuccessListener.onLoadSuccess(this);
        }
    }

    public interface OnLoadSuccessListener {
        void onLoadSuccess(RecyclerViewPageLoader loader);
    }
}
