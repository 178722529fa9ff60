/*
 * Hides an ExecutorService behind ITaskExecutor. The two shared instances are created lazily, each
 * with its own cached thread pool. newSingleTaskExecutor makes a fresh single-thread executor on
 * every call. Every thread comes from one factory that names it and marks it as a daemon.
 */
package com.solravia.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 在后台线程中执行任务
 */
public class TaskExecutor implements ITaskExecutor {
    private static ITaskExecutor defaultExecutor;
    private static ITaskExecutor defaultConcurrentTaskExecutor;
    private final ExecutorService executorService;
    // 后台线程不阻止进程退出
    private static final ThreadFactory daemonThreadFactory = new ThreadFactory() {
        @Override public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ulfy-task");
            thread.setDaemon(true);
            return thread;
        }
    };

    private TaskExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * 默认的执行器，任务并发执行
     */
    public static synchronized ITaskExecutor defaultExecutor() {
        // The method is synchronized on the class, so concurrent first calls create only one pool.
        if (defaultExecutor == null) {
            // A cached pool creates threads as needed and reuses idle ones, so tasks posted
            // together run in parallel.
            defaultExecutor = new TaskExecutor(Executors.newCachedThreadPool(daemonThreadFactory));
        }
        return defaultExecutor;
    }

    /**
     * 共享的并发执行器，下拉刷新等使用
     */
    public static synchronized ITaskExecutor defaultConcurrentTaskExecutor() {
        if (defaultConcurrentTaskExecutor == null) {
            // This pool is separate from the one in defaultExecutor, so tasks here never queue
            // behind tasks there.
            defaultConcurrentTaskExecutor = new TaskExecutor(Executors.newCachedThreadPool(daemonThreadFactory));
        }
        return defaultConcurrentTaskExecutor;
    }

    /**
     * 新的单任务执行器，任务按提交顺序一个一个执行
     */
    public static ITaskExecutor newSingleTaskExecutor() {
        // Each call builds its own pool and thread. Tasks are ordered only within one returned
        // executor, not across executors.
        return new TaskExecutor(Executors.newSingleThreadExecutor(daemonThreadFactory));
    }

    @Override
    public void post(Runnable task) {
        // Returns at once. The task runs later on a pool thread, not on the caller's thread.
        executorService.execute(task);
    }
}
