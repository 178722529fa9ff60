/*
 * A view that can display an arbitrary object as a tip message.
 */
package com.solravia.android.task.task_extension.transponder;

public interface ITipView {
    void setTipMessage(Object message);
}
