/*
 * Turns a task's numbered notification into callback calls: transpond maps the three type codes to
 * onStart, or to onSuccess or onFail followed by onFinish, so subclasses override only the hooks
 * they need. The two network methods are public and outside that switch, so callers invoke them
 * directly.
 */
package com.solravia.android.task.task_extension.transponder;

/**
 * 任务的响应器：任务在后台线程中通知的开始、成功、失败在UI线程中到达这里。
 * 成功或失败之后都会调用onFinish，回调收到的是任务通知时传入的对象。默认什么也不做。
 */
public class Transponder {
    public static final int TYPE_START = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;

    /**
     * 由任务在UI线程中调用，把一次通知转成对应的回调
     */
    public final void transpond(int type, Object data) {
        // A type other than the three codes matches no case and calls nothing.
        switch (type) {
            case TYPE_START:
                onStart(data);
                break;
            case TYPE_SUCCESS:
                onSuccess(data);
                onFinish(data);
                break;
            case TYPE_FAIL:
                onFail(data);
                onFinish(data);
                break;
        }
    }

    protected void onStart(Object data) {}

    protected void onSuccess(Object data) {}

    protected void onFail(Object data) {}

    protected void onFinish(Object data) {}

    /**
     * 没有网络时调用，此时任务不会执行
     */
    public void onNoNetConnection(Object data) {}

    /**
     * 没有网络并且需要显示网络错误时调用
     */
    public void onNetError(Object data) {}
}
