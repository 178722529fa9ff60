/*
 * A view that accepts a callback to trigger reloading.
 */
package com.solravia.android.task.task_extension.transponder;

/**
 * 有重新加载功能的视图应该继承此接口
 */
public interface IReloadView {
    void setOnReloadListener(OnReloadListener onReloadListener);
}
