/*
 * Drives a pull-to-refresh frame as a Transponder. The constructor styles the header and installs
 * a refresh handler. A build method then creates either a data-load task or a list-page task and
 * wraps it in a NetUiTask that reports back to this object. Each pull posts that NetUiTask to an
 * executor. The task's network-error, no-connection and finish callbacks close the header, and
 * success notifies the listener.
 */
package com.solravia.android.task.task_extension.transponder;

import android.widget.AbsListView;

import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.TaskExecutor;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.task.task_extension.NetUiTask;
import com.solravia.android.utils.UiUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class PtrRefresher extends Transponder {
    private PtrFrameLayout ptrFrameLayout;
    /**
     * May be null, and onSuccess checks for that before calling it.
     */
    private OnRefreshSuccessListener onRefreshSuccessListener;
    private LoadDataUiTask loadDataUiTask;
    private LoadListPageUiTask loadListPageUiTask;
    /**
     * Wraps whichever task the most recent build call created; that is what each pull posts.
     */
    private NetUiTask netUiTask;
    /**
     * Read on every pull, so a later setTaskExecutor call applies to the next refresh. Null
     * selects the default concurrent executor.
     */
    private ITaskExecutor taskExecutor;

    public PtrRefresher(PtrFrameLayout ptrFrameLayout, OnRefreshSuccessListener onRefreshSuccessListener) {
        this.ptrFrameLayout = ptrFrameLayout;
        this.onRefreshSuccessListener = onRefreshSuccessListener;
        initSetting();
    }

    private void initSetting() {
        MaterialHeader header = new MaterialHeader(ptrFrameLayout.getContext());
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(15));
        // Horizontal drags do not start a pull.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // The header moves one pixel for every two pixels dragged. With a 1.2 ratio and a 60px
        // header, release must happen past 72px.
        ptrFrameLayout.setResistance(2.0f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(300);
        ptrFrameLayout.setDurationToCloseHeader(700);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // False means the refresh starts on release, not as soon as the threshold is crossed.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setPinContent(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (loadListPageUiTask != null) {
                    loadListPageUiTask.getTaskInfo().loadStartPage();   // 如果是网络列表加载，每次加载必须清理领滞留状态
                }
                if (taskExecutor == null) {
                    TaskExecutor.defaultConcurrentTaskExecutor().post(netUiTask);
                } else {
                    taskExecutor.post(netUiTask);
                }
            }
        });
    }

    public PtrRefresher buildLoadDataRefresher() {
        loadDataUiTask = new LoadDataUiTask(ptrFrameLayout.getContext(), this);
        netUiTask = new NetUiTask(ptrFrameLayout.getContext(), loadDataUiTask, this);
        return this;
    }

    public PtrRefresher buildLoadListPageRefresher() {
        loadListPageUiTask = new LoadListPageUiTask(ptrFrameLayout.getContext(), this);
        netUiTask = new NetUiTask(ptrFrameLayout.getContext(), loadListPageUiTask, this);
        return this;
    }

    /**
     * Requires buildLoadDataRefresher first; otherwise loadDataUiTask is null and this throws a
     * NullPointerException.
     */
    public PtrRefresher updateExecuteBody(LoadDataUiTask.OnExecute executeBody) {
        loadDataUiTask.setExecuteBody(executeBody);
        return this;
    }

    /**
     * Requires buildLoadListPageRefresher first, for the same reason as the data-load variant.
     */
    public PtrRefresher updateExecuteBody(LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo, LoadListPageUiTask.OnLoadListPage executeBody) {
        loadListPageUiTask.setTaskInfo(taskInfo);
        loadListPageUiTask.setLoadListPageBody(executeBody);
        return this;
    }

    public PtrRefresher setTaskExecutor(ITaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        return this;
    }

    @Override
    public void onNoNetConnection(Object data) {
        super.onNoNetConnection(data);
        // Closes the header after the inherited handling has run.
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public final void onNetError(Object data) {
        // Collapses the header before the error data is shown through UiUtils.show.
        ptrFrameLayout.refreshComplete();
        UiUtils.show(data);
    }

    @Override
    protected void onSuccess(Object tipData) {
        // Only list-type content is asked to lay out again; other content views are left
        // untouched.
        if (ptrFrameLayout.getContentView() instanceof AbsListView) {
            ptrFrameLayout.getContentView().requestLayout();
        }
        if (onRefreshSuccessListener != null) {
            onRefreshSuccessListener.onRefreshSuccess(this);
        }
    }

    @Override
    protected void onFinish(Object tipData) {
        // Closes the header once the task finishes.
        ptrFrameLayout.refreshComplete();
    }

    /**
     * The listener receives this refresher, so it can chain calls such as updateExecuteBody.
     */
    public interface OnRefreshSuccessListener {
        void onRefreshSuccess(PtrRefresher ptrRefresher);
    }
}
