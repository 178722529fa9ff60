/*
 * Paged loading for a ListView. The constructor adds the configured footer to the list and
 * installs a scroll listener that asks the base loader for the next page when the last item is
 * visible. Success refreshes the list's adapter, then calls the optional success listener.
 */
package com.solravia.android.task.task_extension.transponder;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solravia.android.UlfyConfig;
import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.task_extension.LoadListPageUiTask;

/**
 * ListView的分页加载：列表滚动到最后一项时加载下一页，底部显示加载中、出错(可重新加载)、没有更多
 */
public class ListViewPageLoader extends ListPageLoader {
    private ListView listView;
    private OnLoadSuccessListener onLoadSuccessListener;

    public ListViewPageLoader(ListView listView, OnLoadSuccessListener onLoadSuccessListener) {
        // The footer comes from the shared config and is cast to View when it is added, so a
        // configured footer must be a View.
        this(listView, onLoadSuccessListener, UlfyConfig.TransponderConfig.listPageLoaderConfig.getListPageFooterView(listView.getContext()));
    }

    private ListViewPageLoader(ListView listView, OnLoadSuccessListener onLoadSuccessListener, IListPageFooterView footerView) {
        super(listView.getContext(), footerView);
        this.listView = listView;
        this.onLoadSuccessListener = onLoadSuccessListener;
        // 底部View加在列表的最后，不可点击选中
        listView.addFooterView((View) footerView, null, false);
        // This replaces any scroll listener already set on the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 items, first visible 15 and 5 visible gives 20 >= 20, which triggers
                // a load. The count includes the footer. Repeated calls while a page runs return
                // false because of the loading flag.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
    }

    public ListViewPageLoader updateExecuteBody(LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo, LoadListPageUiTask.OnLoadListPage executeBody) {
        setExecuteBody(taskInfo, executeBody);
        return this;
    }

    public ListViewPageLoader setTaskExecutor(ITaskExecutor taskExecutor) {
        setExecutor(taskExecutor);
        return this;
    }

    @Override
    protected void notifyDataChanged() {
        notifyAdapter(listView);
    }

    @Override
    protected void onLoadSuccess() {
        if (onLoadSuccessListener != null) {
            onLoadSuccessListener.onLoadSuccess(this);
        }
    }

    public interface OnLoadSuccessListener {
        void onLoadSuccess(ListViewPageLoader loader);
    }
}
