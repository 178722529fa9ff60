/*
 * Wraps a UiTask behind a connectivity check. When connected, the wrapped task runs inline on the
 * current thread and reports through its own transponder. When offline, it is skipped and this
 * task's transponder gets the offline callbacks on the UI thread.
 */
package com.solravia.android.task.task_extension;

import android.content.Context;

import com.solravia.android.extra.NetStateListener;
import com.solravia.android.task.task_extension.transponder.Transponder;

/**
 * 需要网络的任务：有网络时执行包装的任务；没有网络时不执行，在UI线程中通知Transponder的
 * onNoNetConnection（isShowNetError时再通知onNetError），此时没有onFinish
 */
public class NetUiTask extends UiTask {
    private static final String NO_NET_TIP = "网络连接不可用，请检查网络";
    private UiTask task;
    private boolean isShowNetError;

    public NetUiTask(Context context, UiTask task, Transponder transponder) {
        this(context, task, transponder, true);
    }

    public NetUiTask(Context context, UiTask task, Transponder transponder, boolean isShowNetError) {
        super(context, transponder);
        this.task = task;
        this.isShowNetError = isShowNetError;
    }

    @Override
    public void run() {
        if (NetStateListener.isNetConnected()) {
            // The wrapped task is not posted. It runs on this thread, and its transponder can
            // differ from this one.
            task.run();
        } else {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // With no transponder, the offline case reports nothing and the wrapped task
                    // is skipped silently.
                    if (transponder != null) {
                        transponder.onNoNetConnection(NO_NET_TIP);
                        // The three-argument constructor sets this to true, so by default both
                        // callbacks fire, with the same message.
                        if (isShowNetError) {
                            transponder.onNetError(NO_NET_TIP);
                        }
                    }
                }
            });
        }
    }
}
