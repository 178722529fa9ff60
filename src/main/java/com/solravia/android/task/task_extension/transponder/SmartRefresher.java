/*
 * Pull-down refresh for a SmartRefreshLayout. The constructor sets the configured header and a
 * refresh listener that posts netUiTask on each pull. One of the build methods must run before the
 * first pull to create that task, for either a plain data load or a paged list load, and a second
 * build call replaces netUiTask. For a paged load, the refresh first resets the task info to the
 * start page. Success calls the optional listener, and finish, net error or no connection close
 * the refresh indicator.
 */
package com.solravia.android.task.task_extension.transponder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solravia.android.UlfyConfig;
import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.TaskExecutor;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.task.task_extension.NetUiTask;
import com.solravia.android.utils.UiUtils;

/**
 * SmartRefreshLayout的下拉刷新：每次下拉执行netUiTask。第一次下拉前需要调用一个build方法
 */
public class SmartRefresher extends Transponder {
    private SmartRefreshLayout smartRefreshLayout;
    private OnRefreshSuccessListener onRefreshSuccessListener;
    private LoadDataUiTask loadDataUiTask;
    private LoadListPageUiTask loadListPageUiTask;
    private NetUiTask netUiTask;
    private ITaskExecutor taskExecutor;

    public SmartRefresher(SmartRefreshLayout smartRefreshLayout, OnRefreshSuccessListener onRefreshSuccessListener) {
        this.smartRefreshLayout = smartRefreshLayout;
        this.onRefreshSuccessListener = onRefreshSuccessListener;
        initSetting();
    }

    private void initSetting() {
        smartRefreshLayout.setRefreshHeader(UlfyConfig.TransponderConfig.smartRefreshConfig.getRefreshHeaderView(smartRefreshLayout.getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 列表刷新从起始页开始加载
                if (loadListPageUiTask != null) {
                    // Example: after pages 1 to 3 were loaded, a pull resets to the start page so
                    // the list is rebuilt from the beginning. This needs task info set through the
                    // paged updateExecuteBody.
                    loadListPageUiTask.getTaskInfo().loadStartPage();
                }
                if (taskExecutor == null) {
                    TaskExecutor.defaultConcurrentTaskExecutor().post(netUiTask);
                } else {
                    taskExecutor.post(netUiTask);
                }
            }
        });
    }

    public SmartRefresher buildLoadDataRefresher() {
        loadDataUiTask = new LoadDataUiTask(smartRefreshLayout.getContext(), this);
        netUiTask = new NetUiTask(smartRefreshLayout.getContext(), loadDataUiTask, this);
        return this;
    }

    public SmartRefresher buildLoadListPageRefresher() {
        loadListPageUiTask = new LoadListPageUiTask(smartRefreshLayout.getContext(), this);
        netUiTask = new NetUiTask(smartRefreshLayout.getContext(), loadListPageUiTask, this);
        return this;
    }

    /**
     * buildLoadDataRefresher之后有效
     */
    public SmartRefresher updateExecuteBody(LoadDataUiTask.OnExecute executeBody) {
        // Dereferences loadDataUiTask, so buildLoadDataRefresher must have been called first.
        loadDataUiTask.setExecuteBody(executeBody);
        return this;
    }

    /**
     * buildLoadListPageRefresher之后有效
     */
    public SmartRefresher updateExecuteBody(LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo, LoadListPageUiTask.OnLoadListPage executeBody) {
        // Dereferences loadListPageUiTask, so buildLoadListPageRefresher must have been called
        // first.
        loadListPageUiTask.setTaskInfo(taskInfo);
        loadListPageUiTask.setLoadListPageBody(executeBody);
        return this;
    }

    public SmartRefresher setTaskExecutor(ITaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        return this;
    }

    @Override
    public void onNoNetConnection(Object data) {
        // As in ListPageLoader, a missing connection is handled apart from onFinish, so the
        // indicator is closed here after the superclass handling.
        super.onNoNetConnection(data);
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onNetError(Object data) {
        // A net error closes the indicator and shows the data through UiUtils, without calling the
        // superclass handler.
        smartRefreshLayout.finishRefresh();
        UiUtils.show(data);
    }

    @Override
    protected void onSuccess(Object data) {
        if (onRefreshSuccessListener != null) {
            onRefreshSuccessListener.onRefreshSuccess(this);
        }
    }

    @Override
    protected void onFinish(Object data) {
        smartRefreshLayout.finishRefresh();
    }

    public interface OnRefreshSuccessListener {
        void onRefreshSuccess(SmartRefresher smartRefresher);
    }
}
