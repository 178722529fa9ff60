/*
 * Keeps the record of fully downloaded videos and the files behind them. Each download is one file
 * named from movie id, subset id and video format; it is written to the downloading directory and
 * moved into the downloaded directory when it completes. onMovieDownloadComplete and deleteMovie
 * change the movieMap of a loaded instance and then hand the whole object to CacheUtils.cache. The
 * static queries read the stored instance back through CacheUtils or look at files on disk, so
 * they see a change only after it has been cached.
 */
package com.quavoza.dxmovie.domain.entity;

import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.globle_event.OnVideoCacheStateChangeEvent;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.CacheUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCache implements Serializable {
    private static final long serialVersionUID = 1281428543119520097L;
    public static final File cachingDirectory = DaixiongConfig.getDownloadingDirectory();
    public static final File cachedDirectory = DaixiongConfig.getDownloadedDirectory();
    /**
     * Keyed by movie id; each value is a trimmed copy that holds only the subsets and play entries
     * whose download finished.
     */
    private Map<Long, MovieDetails> movieMap = new HashMap<Long, MovieDetails>();

    public static String getCacheFileName(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset, MovieDetails.MovieInfo.PlayInfo playInfo) {
        // Shared by the downloading and the downloaded file, so the rename keeps the same name;
        // for example movie 42, subset "7", format "mp4" gives "42_7_mp4".
        return movieDetails.movieInfo.id + "_" + subset.id + "_" + playInfo.videoFormat;
    }

    /**
     * 视频下载完毕通知
     */
    public void onMovieDownloadComplete(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset, MovieDetails.MovieInfo.PlayInfo playInfo) {
        // Moves the finished file into the downloaded directory, then merges the download into
        // movieMap. A movie or subset record is created when first seen; subsets match by id and
        // play entries by play URL, so reporting the same download twice adds nothing.
        String cacheFileName = getCacheFileName(movieDetails, subset, playInfo);
        File cachingMovieFile = new File(cachingDirectory, cacheFileName);  // 未下载完毕的缓存文件
        if (!cachedDirectory.exists()) {  // 创建缓存目录
            // mkdir creates only the last directory level, so its parent must already exist.
            cachedDirectory.mkdir();
        }
        File cachedMovieFile = new File(cachedDirectory, cacheFileName);  // 缓存完成的文件
        cachingMovieFile.renameTo(cachedMovieFile);  // 移动缓存文件
        // 添加到缓存列表
        MovieDetails cachedMovieDetails = movieMap.get(movieDetails.movieInfo.id);
        if (cachedMovieDetails == null) {
            // The stored record copies only id, name and horizontal cover, which is all the
            // downloaded list uses.
            cachedMovieDetails = new MovieDetails();
            cachedMovieDetails.movieInfo = new MovieDetails.MovieInfo();
            cachedMovieDetails.movieInfo.id = movieDetails.movieInfo.id;
            cachedMovieDetails.movieInfo.name = movieDetails.movieInfo.name;
            cachedMovieDetails.movieInfo.coverImageHorizontal = movieDetails.movieInfo.coverImageHorizontal;
            cachedMovieDetails.movieInfo.movieSubsets = new ArrayList<MovieDetails.MovieInfo.Subset>();
            movieMap.put(movieDetails.movieInfo.id, cachedMovieDetails);
        }
        MovieDetails.MovieInfo.Subset cachedSubset = null;
        for (MovieDetails.MovieInfo.Subset s : cachedMovieDetails.movieInfo.movieSubsets) {
            if (s.id.equals(subset.id)) {
                cachedSubset = s;
            }
        }
        if (cachedSubset == null) {
            cachedSubset = new MovieDetails.MovieInfo.Subset();
            cachedSubset.id = subset.id;
            cachedSubset.term = subset.term;
            cachedSubset.playInfo = new ArrayList<MovieDetails.MovieInfo.PlayInfo>();
            cachedMovieDetails.movieInfo.movieSubsets.add(cachedSubset);
        }
        MovieDetails.MovieInfo.PlayInfo cachedPlayInfo = null;
        for (MovieDetails.MovieInfo.PlayInfo p : cachedSubset.playInfo) {
            if (p.playURL.equals(playInfo.playURL)) {
                cachedPlayInfo = p;
            }
        }
        if (cachedPlayInfo == null) {
            MovieDetails.MovieInfo.PlayInfo newPlayInfo = new MovieDetails.MovieInfo.PlayInfo();
            newPlayInfo.playURL = playInfo.playURL;
            newPlayInfo.videoFormat = playInfo.videoFormat;
            cachedSubset.playInfo.add(newPlayInfo);
        }
        // Stored after every completion, so getDownloadedMovieDetailsList and findMovieDetailsById
        // see the new entry.
        CacheUtils.cache(this);  // 更新缓存
    }

    /**
     * 删除已缓存视频
     */
    public void deleteMovie(Map<MovieDetails, List<MovieDetails.MovieInfo.Subset>> movieSubsetMap) {
        // The given objects only supply ids: each movie is looked up in movieMap by id and each
        // subset with findSubsetById, so both must already be stored there.
        for (Map.Entry<MovieDetails, List<MovieDetails.MovieInfo.Subset>> entry : movieSubsetMap.entrySet()) {
            MovieDetails cachedMovieDetails = movieMap.get(entry.getKey().movieInfo.id);
            for (MovieDetails.MovieInfo.Subset subset : entry.getValue()) {
                MovieDetails.MovieInfo.Subset cachedSubset = cachedMovieDetails.movieInfo.findSubsetById(subset.id);
                // Every stored play entry's file is deleted, so all formats of the subset go
                // together.
                for (MovieDetails.MovieInfo.PlayInfo playInfo : cachedSubset.playInfo) {
                    VideoCache.getDownloadMovieFile(cachedMovieDetails, cachedSubset, playInfo).delete();
                }
                cachedMovieDetails.movieInfo.movieSubsets.remove(cachedSubset);
                // A movie with no subsets left is removed, so it drops out of the downloaded list.
                if (cachedMovieDetails.movieInfo.movieSubsets.size() == 0) {
                    movieMap.remove(cachedMovieDetails.movieInfo.id);
                }
            }
        }
        CacheUtils.cache(this);
        BusUtils.post(new OnVideoCacheStateChangeEvent());
    }

    /**
     * 查询电影是否已下载
     */
    public static boolean checkIfDownloaded(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset) {
        // True as soon as any format's file exists; a subset with no play entries gives false.
        for (MovieDetails.MovieInfo.PlayInfo playInfo : subset.playInfo) {
            if (checkIfDownloaded(movieDetails, subset, playInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询电影某个清晰度是否已下载
     */
    public static boolean checkIfDownloaded(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset, MovieDetails.MovieInfo.PlayInfo playInfo) {
        // Looks only at the file on disk, not at movieMap.
        return getDownloadMovieFile(movieDetails, subset, playInfo).exists();
    }

    /**
     * 获取下载完毕的文件
     */
    public static File getDownloadMovieFile(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset, MovieDetails.MovieInfo.PlayInfo playInfo) {
        return new File(cachedDirectory, VideoCache.getCacheFileName(movieDetails, subset, playInfo));
    }

    /**
     * 获取电影的时长
     */
    public static String getDownloadSubsetDurationString(MovieDetails movieDetails, MovieDetails.MovieInfo.Subset subset) {
        // Reads the duration from the file of the first play entry, so the subset needs at least
        // one entry.
        return DaixiongConfig.getVideoDurationString(getDownloadMovieFile(movieDetails, subset, subset.playInfo.get(0)));
    }

    /**
     * 获取已缓存的视频信息
     */
    public static VideoCache getVideoCache() {
        // Either the stored instance or a fresh empty one; the fresh one is stored only once one
        // of its change methods calls CacheUtils.cache.
        return CacheUtils.isCached(VideoCache.class) ? CacheUtils.getCache(VideoCache.class) : new VideoCache();
    }

    /**
     * 查找电影
     */
    public static MovieDetails findMovieDetailsById(long id) {
        // Linear search over the stored list; null when the id is absent or nothing is stored yet.
        for (MovieDetails details : VideoCache.getDownloadedMovieDetailsList()) {
            if (details.movieInfo.id == id) {
                return details;
            }
        }
        return null;
    }

    /**
     * 获取所有缓存完毕的电影
     */
    public static List<MovieDetails> getDownloadedMovieDetailsList() {
        if (CacheUtils.isCached(VideoCache.class)) {
            VideoCache videoCache = CacheUtils.getCache(VideoCache.class);
            // A new list of the map's values, so callers can change it without touching movieMap;
            // its order follows HashMap, not download order.
            return new ArrayList<MovieDetails>(videoCache.movieMap.values());
        } else {
            return new ArrayList<MovieDetails>();
        }
    }
    /**
     * 获取电影被缓存的真实数量
     */
    public static int getCacheMovieCount(MovieDetails movieDetails) {
        int count = 0;
        for (MovieDetails.MovieInfo.Subset subset : movieDetails.movieInfo.movieSubsets) {
            // Counts play entries, that is formats: two subsets with 1 and 2 entries give 3.
            count += subset.playInfo.size();
        }
        return count;
    }

    /**
     * 获取电影被缓存的大小
     */
    public static long getCacheMovieSize(MovieDetails movieDetails) {
        long size = 0L;
        for (MovieDetails.MovieInfo.Subset subset : movieDetails.movieInfo.movieSubsets) {
            for (MovieDetails.MovieInfo.PlayInfo playInfo : subset.playInfo) {
                // File.length returns 0 for a missing file, so a missing file adds nothing.
                size += new File(cachedDirectory, VideoCache.getCacheFileName(movieDetails, subset, playInfo)).length();
            }
        }
        return size;
    }

    public static long getCacheMovieSize() {
        long size = 0L;
        // Sums the per-movie sizes over every stored movie.
        for (MovieDetails movieDetails : getDownloadedMovieDetailsList()) {
            size += getCacheMovieSize(movieDetails);
        }
        return size;
    }
}
