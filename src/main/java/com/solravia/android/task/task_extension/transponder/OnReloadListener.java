/*
 * A callback fired when a reload is requested.
 */
package com.solravia.android.task.task_extension.transponder;

public interface OnReloadListener {
    void onReload();
}
