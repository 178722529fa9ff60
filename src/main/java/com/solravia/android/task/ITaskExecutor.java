/*
 * Contract for accepting Runnable tasks to run later.
 */
package com.solravia.android.task;

/**
 * 任务执行器
 */
public interface ITaskExecutor {
    void post(Runnable task);
}
