/*
 * A UiTask whose run hands off to a pluggable body. The body receives the task itself so it can
 * report through notifyStart, notifySuccess or notifyFail. It can be given in the constructor or
 * set later, before run.
 */
package com.solravia.android.task.task_extension;

import android.content.Context;

import com.solravia.android.task.task_extension.transponder.Transponder;

/**
 * 加载数据的任务：在后台线程中执行任务体，任务体通过notifyXxx通知进度
 */
public class LoadDataUiTask extends UiTask {
    private OnExecute executeBody;

    public LoadDataUiTask(Context context, OnExecute executeBody, Transponder transponder) {
        super(context, transponder);
        this.executeBody = executeBody;
    }

    public LoadDataUiTask(Context context, Transponder transponder) {
        this(context, null, transponder);
    }

    public void setExecuteBody(OnExecute executeBody) {
        this.executeBody = executeBody;
    }

    @Override
    public void run() {
        // 没有任务体时直接成功
        if (executeBody == null) {
            notifySuccess(null);
        } else {
            // Exceptions thrown by the body are not caught here. They propagate to whatever thread
            // is running this task.
            executeBody.onExecute(this);
        }
    }

    public interface OnExecute {
        void onExecute(LoadDataUiTask task);
    }
}
