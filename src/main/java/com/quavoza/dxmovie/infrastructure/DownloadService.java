/*
 * Android service that downloads video files and hands each finished one to VideoCache. Tasks live
 * in taskInfoMap, keyed by play URL in insertion order; scheduleTaskByDownloadCount runs the first
 * downloadCount of them and stops the rest, and it runs again whenever tasks are added, removed or
 * finish, or the limit changes. Task state is mirrored into DownloadTaskCache so onCreate can
 * rebuild the list, and a one-second timer turns offsets into speed, reports to progress listeners
 * and saves that cache. Clients drive it through DownloadBinder; state changes are announced as
 * OnVideoCacheStateChangeEvent.
 */
package com.quavoza.dxmovie.infrastructure;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quavoza.dxmovie.domain.entity.DownloadTaskCache;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.globle_event.OnVideoCacheStateChangeEvent;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.solravia.android.U;
import com.solravia.android.task.task_extension.UiTimer;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.LogUtils;
import com.solravia.android.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
    private DownloadBinder downloadBinder = new DownloadBinder();
    /**
     * Keyed by play URL; the LinkedHashMap insertion order is the queue order used by
     * scheduleTaskByDownloadCount.
     */
    private Map<String, TaskInfo> taskInfoMap = new LinkedHashMap<String, TaskInfo>();
    private UiTimer netSpeedTimer = new UiTimer();
    /**
     * Most tasks allowed to run at once, read from DaixiongConfig.getSaveNum when the service is
     * created.
     */
    private int downloadCount = DaixiongConfig.getSaveNum(U.appContext);

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return downloadBinder;
    }

    @Override
    public void onCreate() {
        // Restored tasks are only registered, not started; they run once
        // scheduleTaskByDownloadCount is called, for example through startAll.
        resumeDownloadTaskFromCache();
        BusUtils.post(new OnVideoCacheStateChangeEvent());  // 通知更新下载状态
        // Every 1000 ms: each task's speed is computed from bytes since the last tick,
        // DownloadTaskCache is saved, then OnProgressTimerEvent is posted.
        netSpeedTimer.setDelay(1000).setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
            @Override
            public void onExecute(UiTimer timer, UiTimer.TimerDriver timerDriver) {
                for (TaskInfo taskInfo : taskInfoMap.values()) {
                    taskInfo.updateProgress();
                }
                DownloadTaskCache.getDownloadTaskCache().cache();
                BusUtils.post(new OnProgressTimerEvent());
            }
        });
        netSpeedTimer.schedule();
    }

    @Override
    public void onDestroy() {
        // Stopped tasks stay in DownloadTaskCache; onCreate restores them stopped.
        netSpeedTimer.cancle();
        stopAll();
        super.onDestroy();
    }

    /** 获取正在下载的电影文件总大小 */
    public static long getCachingMovieSize() {
        long size = 0L;
        // Only files directly inside the downloading directory are counted; listFiles gives null
        // when the directory is missing or unreadable, and the size is then 0.
        File[] files = DaixiongConfig.getDownloadingDirectory().listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    private void resumeDownloadTaskFromCache() {
        // URLs already in taskInfoMap are skipped; init and offsets are copied so progress shows
        // the saved values before any new callback.
        for (Map.Entry<String, DownloadTaskCache.TaskInfoCache> taskInfoCacheEntry : DownloadTaskCache.getDownloadTaskCache().taskInfoMap.entrySet()) {
            String playURL = taskInfoCacheEntry.getKey();
            DownloadTaskCache.TaskInfoCache taskInfoCache = taskInfoCacheEntry.getValue();
            TaskInfo taskInfo = taskInfoMap.get(playURL);
            if (taskInfo == null) {
                taskInfo = new TaskInfo(taskInfoCache.movieDetails, taskInfoCache.subset, taskInfoCache.playInfo);
                DownloadListener downloadListener = new DownloadListener(taskInfo);
                taskInfo.setDownloadListener(downloadListener);
                taskInfo.init = taskInfoCache.init;
                taskInfo.lastOffset = taskInfoCache.lastOffset;
                taskInfo.currentOffset = taskInfoCache.currentOffset;
                taskInfo.totalLength = taskInfoCache.totoalLength;
                taskInfoMap.put(playURL, taskInfo);
            }
        }
    }

    /** 进行缓存 */
    private void cacheVideo(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset, MovieDetails.MovieInfo.PlayInfo playInfo) {
        // A URL already queued reuses its task, so adding the same play entry twice creates no
        // second task; the limit then decides whether it runs, and the task is recorded in
        // DownloadTaskCache.
        TaskInfo taskInfo = taskInfoMap.get(playInfo.playURL);
        if (taskInfo == null) {
            taskInfo = new TaskInfo(movieDetails, subset, playInfo);
            DownloadListener downloadListener = new DownloadListener(taskInfo);
            taskInfo.setDownloadListener(downloadListener);
            taskInfoMap.put(playInfo.playURL, taskInfo);
        }
        scheduleTaskByDownloadCount();
        DownloadTaskCache.cacheTaskInfo(taskInfo);
        BusUtils.post(new OnVideoCacheStateChangeEvent());  // 通知更新下载状态
    }

    /** 注册进度监听器 */
    public void registerProgressListener(String url, OnProgressListener onProgressListener) {
        // Ignored for URLs without a task; each task has one listener slot, so registering
        // replaces the previous listener.
        if (taskInfoMap.containsKey(url)) {
            taskInfoMap.get(url).registerProgressListener(onProgressListener);
        }
    }

    /** 取消注册进度监听器 */
    public void unregisterProgressListener(String url) {
        if (taskInfoMap.containsKey(url)) {
            taskInfoMap.get(url).unregisterProgressListener();
        }
    }

    /** 查询视频文件是否在下载 */
    public boolean isDownloading(MovieDetails.MovieInfo.PlayInfo playInfo) {
        // True for any queued task with the same URL, whether running or stopped.
        for (TaskInfo taskInfo : taskInfoMap.values()) {
            if (taskInfo.isDownloading(playInfo)) {
                return true;
            }
        }
        return false;
    }

    /** 开始所有任务 */
    public void startAll() {
        // Reapplies the limit, so tasks beyond downloadCount stay stopped.
        scheduleTaskByDownloadCount();
    }

    /** 停止所有任务 */
    public void stopAll() {
        // Stops each task but keeps it in taskInfoMap and in DownloadTaskCache.
        for (TaskInfo taskInfo : taskInfoMap.values()) {
            taskInfo.stop();
        }
    }

    /** 查询是否所有任务都已停止 */
    public boolean isAllStop() {
        // An empty map gives true.
        for (TaskInfo taskInfo : taskInfoMap.values()) {
            if (taskInfo.isStart()) {
                return false;
            }
        }
        return true;
    }

    /** 删除下载文件和缓存 */
    public void delete(MovieDetails.MovieInfo.PlayInfo playInfo) {
        TaskInfo needDeleteTaskInfo = null;
        for (TaskInfo taskInfo : taskInfoMap.values()) {
            // Matches by play URL; an unknown URL changes nothing and posts no event.
            if (taskInfo.playInfo.playURL.equals(playInfo.playURL)) {
                needDeleteTaskInfo = taskInfo;
                break;
            }
        }
        if (needDeleteTaskInfo != null) {
            // destroy stops the task, drops it from DownloadTaskCache and deletes its partial
            // file; rescheduling then lets the next waiting task start.
            needDeleteTaskInfo.destroy();
            taskInfoMap.remove(needDeleteTaskInfo.downloadTask.getUrl());
            scheduleTaskByDownloadCount();
            BusUtils.post(new OnVideoCacheStateChangeEvent());  // 通知更新下载状态
        }
    }

    /** 删除下载文件和缓存 */
    public void delete(List<TaskInfo> taskInfoList) {
        for (TaskInfo taskInfo : taskInfoList) {
            // Each listed task is handled as in the single delete; rescheduling and the event
            // happen once after all of them.
            taskInfo.destroy();
            taskInfoMap.remove(taskInfo.downloadTask.getUrl());
        }
        scheduleTaskByDownloadCount();
        BusUtils.post(new OnVideoCacheStateChangeEvent());  // 通知更新下载状态
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void updateDownloadCount(int downloadCount) {
        // For tasks A, B, C with limit 1 only A runs; updating to 2 starts B and keeps C stopped.
        this.downloadCount = downloadCount;
        scheduleTaskByDownloadCount();
        BusUtils.post(new OnVideoCacheStateChangeEvent());  // 通知更新下载状态
    }

    private void scheduleTaskByDownloadCount() {
        List<TaskInfo> taskInfoList = new ArrayList<TaskInfo>(taskInfoMap.values());
        for (int i=0; i<taskInfoList.size(); i++) {
            // Position in map order decides, so earlier-added tasks get the slots first.
            if (i < downloadCount) {
                taskInfoList.get(i).start();
            } else {
                taskInfoList.get(i).stop();
            }
        }
    }

    /**
     * One queued download: the play entry it serves, its DownloadTask and progress counters.
     * lastOffset is the offset at the previous timer tick, currentOffset the latest reported one,
     * and init marks that a baseline was taken since the task last began.
     */
    public static class TaskInfo {
        public MovieDetails movieDetails;
        public MovieDetails.MovieInfo.Subset subset;
        public MovieDetails.MovieInfo.PlayInfo playInfo;
        public DownloadTask downloadTask;
        public boolean init;
        public long lastOffset, currentOffset, totalLength;
        private long speed;
        private boolean start;  // 是否开始
        private DownloadListener downloadListener;

        TaskInfo(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset, MovieDetails.MovieInfo.PlayInfo playInfo) {
            this.movieDetails = movieDetails;
            this.subset = subset;
            this.playInfo = playInfo;
            // The file goes into the caching directory under the getCacheFileName name, which
            // VideoCache later moves; progress callbacks come at most every 30 ms, and with
            // setPassIfAlreadyCompleted(false) an already-complete file is not reported complete
            // without downloading.
            downloadTask = new DownloadTask.Builder(playInfo.playURL, VideoCache.cachingDirectory)
                    .setFilename(VideoCache.getCacheFileName(movieDetails, subset, playInfo))
                    .setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false)
                    .build();
        }

        public void setDownloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
        }

        public void registerProgressListener(OnProgressListener onProgressListener) {
            downloadListener.setOnProgressListener(onProgressListener);
        }

        public void unregisterProgressListener() {
            downloadListener.setOnProgressListener(null);
        }

        public void updateProgress() {
            downloadListener.updateProgress();
        }

        public boolean isDownloading(MovieDetails.MovieInfo.PlayInfo playInfo) {
            return playInfo.playURL.equals(this.playInfo.playURL);
        }

        public void start() {
            // The start flag makes a repeated start do nothing, so the scheduler can call start on
            // running tasks without enqueuing them twice.
            if (!start) {
                start = true;
                downloadTask.enqueue(downloadListener);
            }
        }

        public void stop() {
            // Likewise a stop on a stopped task does not cancel again.
            if (start) {
                start = false;
                downloadTask.cancel();
            }
        }

        public void restart() {
            // Cancels the current run and enqueues a new one; on a stopped task it just starts.
            stop();
            start();
        }

        public boolean isStart() {
            return start;
        }

        public void destroy() {
            // Stopped first so no running download writes to the file that is deleted next.
            stop();
            DownloadTaskCache.removeTaskInfo(this);
            downloadTask.getFile().delete();
        }
    }

    /**
     * Receives DownloadTask callbacks for one TaskInfo and forwards progress to one optional
     * OnProgressListener.
     */
    private class DownloadListener extends DownloadListener3 {
        private OnProgressListener onProgressListener;
        private TaskInfo taskInfo;

        public DownloadListener(TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        public void setOnProgressListener(OnProgressListener onProgressListener) {
            this.onProgressListener = onProgressListener;
        }

        @Override
        protected void started(@NonNull DownloadTask task) {}

        @Override
        protected void completed(@NonNull DownloadTask task) {
            // The task is looked up by URL in taskInfoMap, and is then removed from it and from
            // DownloadTaskCache once VideoCache has the file.
            TaskInfo taskInfo = taskInfoMap.get(task.getUrl());
            VideoCache.getVideoCache().onMovieDownloadComplete(taskInfo.movieDetails, taskInfo.subset, taskInfo.playInfo);
            taskInfoMap.remove(task.getUrl());
            DownloadTaskCache.removeTaskInfo(taskInfo);
            if (onProgressListener != null) {
                // Final report: full progress and zero speed.
                onProgressListener.progress(100, 100, 0);
            }
            // Frees a slot, so the next task in map order starts.
            scheduleTaskByDownloadCount();
            BusUtils.post(new OnVideoCacheStateChangeEvent());  // 通知更新下载状态
        }

        @Override
        protected void canceled(@NonNull DownloadTask task) {
            // Clearing init makes the next progress callback take a fresh baseline, so bytes from
            // before the cancel are not counted as speed.
            taskInfo.init = false;
        }

        @Override
        protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
            LogUtils.log(String.format("下载失败：%s", task.getUrl()), e);
            // The same task is retried after a pause, unless it was stopped meanwhile. Tasks already
            // deleted or completed are not in the map and are not retried.
            if (taskInfoMap.containsKey(task.getUrl())) { // 当前下载任务需要重启
                final TaskInfo failedTaskInfo = taskInfoMap.get(task.getUrl());
                // Runs 3000 ms later on the UI handler, and checks isStart only then, so a stop in
                // between cancels the retry.
                UiUtils.uiHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (failedTaskInfo.isStart()) {
                            failedTaskInfo.restart();
                        }
                    }
                }, 3000);
            }
        }

        @Override
        protected void warn(@NonNull DownloadTask task) {}

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {}

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {}

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            // First callback after init was cleared: lastOffset is set to the current offset, so
            // the first speed reported is 0.
            if (!taskInfo.init) {
                taskInfo.init = true;
                taskInfo.lastOffset = currentOffset;
                taskInfo.currentOffset = currentOffset;
                taskInfo.totalLength = totalLength;
                taskInfo.speed = 0L;
            }
            taskInfo.currentOffset = currentOffset;
            // Updates the DownloadTaskCache entry without saving; the one-second timer does the
            // saving.
            DownloadTaskCache.updateTaskInfoProgressWithoutCache(taskInfo);
        }

        /** 更新下载进度 */
        public void updateProgress() {
            // Bytes since the previous tick: lastOffset 1000000 and currentOffset 1250000 give
            // 250000, and lastOffset becomes 1250000.
            taskInfo.speed = taskInfo.currentOffset - taskInfo.lastOffset;
            if (taskInfo.speed < 0) {
                taskInfo.speed = 0;
            }
            taskInfo.lastOffset = taskInfo.currentOffset;
            if (onProgressListener != null) {  // 通知下载进度
                onProgressListener.progress(taskInfo.currentOffset, taskInfo.totalLength, taskInfo.speed);
            }
        }
    }

    public class DownloadBinder extends Binder {
        /**
         * Returns the service's own map, not a copy, so changes through it affect scheduling.
         */
        public Map<String, TaskInfo> getTaskInfoMap() {
            return taskInfoMap;
        }

        public void cacheVideo(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset, MovieDetails.MovieInfo.PlayInfo playInfo) {
            DownloadService.this.cacheVideo(movieDetails, subset, playInfo);
        }

        public void registerProgressListener(String url, OnProgressListener onProgressListener) {
            DownloadService.this.registerProgressListener(url, onProgressListener);
        }

        public void unregisterProgressListener(String url) {
            DownloadService.this.unregisterProgressListener(url);
        }

        public boolean isDownloading(MovieDetails.MovieInfo.PlayInfo playInfo) {
            return DownloadService.this.isDownloading(playInfo);
        }

        public void startAll() {
            DownloadService.this.startAll();
        }

        public void stopAll() {
            DownloadService.this.stopAll();
        }

        public boolean isAllStop() {
            return DownloadService.this.isAllStop();
        }

        public void delete(MovieDetails.MovieInfo.PlayInfo playInfo) {
            DownloadService.this.delete(playInfo);
        }

        public void delete(List<TaskInfo> taskInfoList) {
            DownloadService.this.delete(taskInfoList);
        }

        public int getDownloadCount() {
            return DownloadService.this.getDownloadCount();
        }

        public void updateDownloadCount(int downloadCount) {
            DownloadService.this.updateDownloadCount(downloadCount);
        }
    }

    /**
     * speed is bytes since the previous one-second tick; a completed download reports (100, 100,
     * 0).
     */
    public interface OnProgressListener {
        void progress(final long currentOffset, final long totalLength, final long speed);
    }

    /**
     * Posted after every timer tick, once each task's listener has been updated.
     */
    public static class OnProgressTimerEvent {}
}
