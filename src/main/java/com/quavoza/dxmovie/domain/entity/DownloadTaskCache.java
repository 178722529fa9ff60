/*
 * Keeps a serializable map of unfinished download tasks keyed by play URL and stores it through
 * CacheUtils. Every static helper starts from getDownloadTaskCache, which returns the stored copy
 * when one exists and a new empty one otherwise. cacheTaskInfo and removeTaskInfo change the map
 * and save it straight away, while updateTaskInfoProgressWithoutCache edits an existing entry and
 * leaves saving to a later cache() call.
 */
package com.quavoza.dxmovie.domain.entity;

import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.solravia.android.utils.CacheUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 未完成的下载任务，以播放地址为键，服务重启时据此恢复下载
 */
public class DownloadTaskCache implements Serializable {
    private static final long serialVersionUID = -6385309101364624613L;
    public Map<String, TaskInfoCache> taskInfoMap = new LinkedHashMap<String, TaskInfoCache>();

    public static DownloadTaskCache getDownloadTaskCache() {
        return CacheUtils.isCached(DownloadTaskCache.class) ? CacheUtils.getCache(DownloadTaskCache.class) : new DownloadTaskCache();
    }

    public void cache() {
        CacheUtils.cache(this);
    }

    /**
     * 记录下载任务并保存
     */
    public static void cacheTaskInfo(DownloadService.TaskInfo taskInfo) {
        DownloadTaskCache downloadTaskCache = getDownloadTaskCache();
        TaskInfoCache taskInfoCache = new TaskInfoCache();
        taskInfoCache.movieDetails = taskInfo.movieDetails;
        taskInfoCache.subset = taskInfo.subset;
        taskInfoCache.playInfo = taskInfo.playInfo;
        taskInfoCache.init = taskInfo.init;
        taskInfoCache.lastOffset = taskInfo.lastOffset;
        taskInfoCache.currentOffset = taskInfo.currentOffset;
        taskInfoCache.totoalLength = taskInfo.totalLength;
        // The key is playInfo.playURL, so playInfo must be non-null; a second task with the same
        // URL replaces the earlier entry, and LinkedHashMap keeps that key's first insertion
        // position.
        downloadTaskCache.taskInfoMap.put(taskInfo.playInfo.playURL, taskInfoCache);
        downloadTaskCache.cache();
    }

    /**
     * 删除下载任务并保存
     */
    public static void removeTaskInfo(DownloadService.TaskInfo taskInfo) {
        DownloadTaskCache downloadTaskCache = getDownloadTaskCache();
        // Removing a URL that is not in the map leaves it unchanged, but the map is still saved.
        downloadTaskCache.taskInfoMap.remove(taskInfo.playInfo.playURL);
        downloadTaskCache.cache();
    }

    /**
     * 只更新内存中的下载进度，由定时器统一保存
     */
    public static void updateTaskInfoProgressWithoutCache(DownloadService.TaskInfo taskInfo) {
        // A URL with no entry is ignored; nothing is saved here, so the new offsets persist only
        // if this same map object is later passed to cache().
        TaskInfoCache taskInfoCache = getDownloadTaskCache().taskInfoMap.get(taskInfo.playInfo.playURL);
        if (taskInfoCache != null) {
            taskInfoCache.init = taskInfo.init;
            taskInfoCache.lastOffset = taskInfo.lastOffset;
            taskInfoCache.currentOffset = taskInfo.currentOffset;
            taskInfoCache.totoalLength = taskInfo.totalLength;
        }
    }

    /**
     * Serializable copy of one DownloadService.TaskInfo: movie details, subset and play info plus
     * the init flag, offsets and total length, copied field by field in cacheTaskInfo.
     */
    public static class TaskInfoCache implements Serializable {
        private static final long serialVersionUID = 1660213349592924226L;
        public MovieDetails movieDetails;
        public MovieDetails.MovieInfo.Subset subset;
        public MovieDetails.MovieInfo.PlayInfo playInfo;
        public boolean init;
        public long lastOffset;
        public long currentOffset;
        public long totoalLength;
    }
}
