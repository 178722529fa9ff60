/*
 * Loads image paths into ImageViews through Glide and manages Glide's caches. Every loadImage
 * overload goes to loadImageInside, which chooses a placeholder, an optional transform, a disk
 * cache strategy and a signature read from AppCache. clearImageDiskCache wipes the disk cache and
 * saves a new signature in AppCache, so later requests carry a different signature than entries
 * cached before. Disk clearing must run off the main thread and memory clearing on it;
 * getCacheSize sums file lengths under Glide's photo cache directory.
 */
package com.solravia.android.controls.image.glide;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.solravia.android.U;
import com.solravia.android.extra.config.AppCache;
import com.solravia.android.utils.CacheUtils;

import java.io.File;

/**
 * 工具类
 */
public final class GlideUtils {

    public static void loadImage(String imagePath, ImageView imageView) {
        loadImageInside(imageView.getContext(), imagePath, 0, imageView, null);
    }

    public static void loadImage(String imagePath, int defaultImageId, ImageView imageView) {
        loadImageInside(imageView.getContext(), imagePath, defaultImageId, imageView, null);
    }

    public static void loadImage(String imagePath, ImageView imageView, ImageTransform imageTransform) {
        loadImageInside(imageView.getContext(), imagePath, 0, imageView, imageTransform);
    }

    public static void loadImage(String imagePath, int defaultImageId, ImageView imageView, ImageTransform imageTransform) {
        loadImageInside(imageView.getContext(), imagePath, defaultImageId, imageView, imageTransform);
    }

    /**
     * 清空磁盘缓存，在后台线程调用
     */
    public static void clearImageDiskCache() {
        // Glide's clearDiskCache does file I/O and must not run on the main thread, so this fails
        // fast there.
        if (Looper.myLooper() == Looper.getMainLooper()) {// 判断是否在主线程中
            throw new IllegalStateException("clear disk cache run only in background thread");
        }
        Glide.get(U.appContext).clearDiskCache();
        // When no AppCache is stored yet, a fresh one is made so a signature exists from now on.
        AppCache appCache;
        if (CacheUtils.isCached(AppCache.class)) {
            appCache = CacheUtils.getCache(AppCache.class);
        } else {
            appCache = new AppCache();
        }
        appCache.generateNewGildeSignature();
        // Saving is what lets loadImageInside see the new signature; without it old disk entries
        // would still match.
        CacheUtils.cache(appCache);
    }

    /**
     * 清空内存缓存，在主线程调用
     */
    public static void clearImageMemoryCache() {
        // Glide's clearMemory must be called on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {// 判断是否在主线程中
            throw new IllegalStateException("clear memory cache run only in main thread");
        }
        Glide.get(U.appContext).clearMemory();
    }

    /**
     * 返回磁盘图片缓存大小
     * @return
     */
    public static long getCacheSize() {
        return getFolderSize(Glide.getPhotoCacheDir(U.appContext));
    }

    private static void loadImageInside(Context context, String imagePath, int defaultImageId, ImageView imageView, ImageTransform imageTransform) {
        // A null or empty path starts no request; with no positive default id, the view keeps
        // whatever it already shows.
        if (TextUtils.isEmpty(imagePath)) {
            if (defaultImageId > 0) {
                imageView.setImageResource(defaultImageId);
            }
        } else {
            // The application context ties the request to the app's lifecycle rather than to the
            // activity's.
            DrawableTypeRequest<String> request = Glide.with(context.getApplicationContext()).load(imagePath);
            if (defaultImageId <= 0) {
                // With no default id, the view's current drawable is the placeholder, so it does
                // not blank while loading.
                request.placeholder(imageView.getDrawable());
            } else {
                request.placeholder(defaultImageId);
            }
            if (imageTransform != null) {// 图形处理器不为空，那么必须支持对图片自定义处理
                request.transform(imageTransform);
            }
            request.dontAnimate();
            // Paths starting with "/" count as local files and skip the disk cache; any other
            // path, such as a URL, keeps the downloaded source.
            if (imagePath.startsWith("/")) {// 如果是本地图片，那么不再次缓存磁盘缓存
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else {// 网络图片保存源文件
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            }
            // With no AppCache stored, no signature is set and cache keys rest on the path alone.
            if (CacheUtils.isCached(AppCache.class)) {
                request.signature(new StringSignature(String.valueOf(CacheUtils.getCache(AppCache.class).getGlideSignature())));// 使用缓存控制signature控制图片的缓存
            }
            request.into(imageView);
        }
    }

    /**
     * Recurses into subdirectories; a null file or a directory that cannot be listed adds 0.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file == null ? null : file.listFiles();
        if (fileList == null) {// 目录不存在或无法读取
            return size;
        }
        for (File f : fileList) {
            if (f.isDirectory()) {// 如果下面还有文件
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }
}
