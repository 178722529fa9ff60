/*
 * Base for Runnable tasks that report progress. Subclasses implement run, and notifyStart,
 * notifySuccess and notifyFail each post a transpond call through one shared main-looper Handler.
 * The Transponder is therefore called on the UI thread whichever thread runs the task. A null
 * transponder turns every notification into a no-op.
 */
package com.solravia.android.task.task_extension;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solravia.android.task.task_extension.transponder.Transponder;

/**
 * 在后台线程中执行、把开始/成功/失败通知到UI线程中的Transponder的任务
 */
public abstract class UiTask implements Runnable {
    /**
     * Static, so every task shares one Handler bound to the main looper. Posting through it works
     * from any thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected Transponder transponder;

    public UiTask(Context context, Transponder transponder) {
        this.context = context;
        this.transponder = transponder;
    }

    public void notifyStart(Object data) {
        transpondOnUiThread(Transponder.TYPE_START, data);
    }

    public void notifySuccess(Object data) {
        transpondOnUiThread(Transponder.TYPE_SUCCESS, data);
    }

    public void notifyFail(Object data) {
        transpondOnUiThread(Transponder.TYPE_FAIL, data);
    }

    protected void transpondOnUiThread(final int type, final Object data) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                transpond(type, data);
            }
        });
    }

    /**
     * This calls the Transponder directly, for subclass code that is already on the UI thread,
     * such as the page merge in LoadListPageUiTask.
     */
    protected void transpond(int type, Object data) {
        if (transponder != null) {
            transponder.transpond(type, data);
        }
    }

    protected static void runOnUiThread(Runnable runnable) {
        // The post happens even when already on the UI thread, so notifications always arrive
        // later, in the order they were posted.
        uiHandler.post(runnable);
    }
}
