/*
 * Base class for paged list loaders. It owns one LoadListPageUiTask wrapped in a NetUiTask, both
 * reporting back to this transponder, and posts the wrapper in loadNextPage. The loading flag is
 * set when a page is posted and cleared on finish or on no connection, so scroll or pull triggers
 * cannot post a second page while one runs. Callbacks move the optional footer through its
 * loading, error, no-more and hidden states, and on success the subclass refreshes its adapter
 * before its success hook runs. notifyAdapter is the shared helper that reaches the adapter of a
 * list, pager or recycler view.
 */
package com.solravia.android.task.task_extension.transponder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.TaskExecutor;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.task.task_extension.NetUiTask;

/**
 * 分页加载器的公共部分：加载下一页、根据结果更新底部View、通知列表的适配器
 */
abstract class ListPageLoader extends Transponder {
    private IListPageFooterView footerView;
    private LoadListPageUiTask loadListPageUiTask;
    private NetUiTask netUiTask;
    private ITaskExecutor taskExecutor;
    private boolean loading;

    ListPageLoader(Context context, IListPageFooterView footerView) {
        this.footerView = footerView;
        loadListPageUiTask = new LoadListPageUiTask(context, this);
        netUiTask = new NetUiTask(context, loadListPageUiTask, this);
        if (footerView != null) {
            footerView.gone();
            // 出错后点击底部重新加载这一页
            footerView.setOnReloadListener(new OnReloadListener() {
                @Override public void onReload() {
                    loadNextPage();
                }
            });
        }
    }

    void setExecuteBody(LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo, LoadListPageUiTask.OnLoadListPage executeBody) {
        loadListPageUiTask.setTaskInfo(taskInfo);
        loadListPageUiTask.setLoadListPageBody(executeBody);
    }

    void setExecutor(ITaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    /**
     * 加载下一页。没有设置任务、正在加载或已经没有更多数据时不加载，返回false
     */
    boolean loadNextPage() {
        LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo = loadListPageUiTask.getTaskInfo();
        if (loading || taskInfo == null) {
            return false;
        }
        // A finished list also returns false, after showing the no-more footer.
        if (taskInfo.isLoadListEnd()) {
            if (footerView != null) {
                footerView.showNoData();
            }
            return false;
        }
        loading = true;
        if (taskExecutor == null) {
            // Without a set executor, the shared default concurrent executor is used.
            TaskExecutor.defaultConcurrentTaskExecutor().post(netUiTask);
        } else {
            taskExecutor.post(netUiTask);
        }
        return true;
    }

    @Override
    protected void onStart(Object data) {
        if (footerView != null) {
            footerView.showLoading();
        }
    }

    @Override
    protected void onSuccess(Object data) {
        notifyDataChanged();
        if (footerView != null) {
            // Example: if the page just loaded was the last, isLoadListEnd is now true and the
            // footer shows no-more; otherwise the footer hides until the next load starts.
            if (loadListPageUiTask.getTaskInfo().isLoadListEnd()) {
                footerView.showNoData();
            } else {
                footerView.gone();
            }
        }
        onLoadSuccess();
    }

    @Override
    protected void onFail(Object data) {
        if (footerView != null) {
            footerView.showError(data);
        }
    }

    @Override
    public void onNoNetConnection(Object data) {
        // 没有网络时任务没有执行，也不会有onFinish
        loading = false;
        if (footerView != null) {
            footerView.showError(data);
        }
        onLoadFinish();
    }

    @Override
    protected void onFinish(Object data) {
        // Cleared before onLoadFinish, so a subclass hook could post the next page at once; with
        // the flag still set, loadNextPage would return false.
        loading = false;
        onLoadFinish();
    }

    /** 数据合并之后通知列表刷新 */
    protected abstract void notifyDataChanged();

    /** 一页加载成功 */
    protected abstract void onLoadSuccess();

    /** 一次加载结束(成功、失败或没有网络) */
    protected void onLoadFinish() {}

    /**
     * 通知列表控件的适配器数据已变化
     */
    static void notifyAdapter(View view) {
        if (view instanceof AdapterView) {
            Object adapter = ((AdapterView) view).getAdapter();
            // A ListView wraps its adapter in a HeaderViewListAdapter once header or footer views
            // are added, so the adapter is unwrapped first.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Adapters that are not a BaseAdapter are left as they are.
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        } else if (view instanceof ViewPager) {
            if (((ViewPager) view).getAdapter() != null) {
                ((ViewPager) view).getAdapter().notifyDataSetChanged();
            }
        } else if (view instanceof RecyclerView) {
            if (((RecyclerView) view).getAdapter() != null) {
                ((RecyclerView) view).getAdapter().notifyDataSetChanged();
            }
        }
    }
}
