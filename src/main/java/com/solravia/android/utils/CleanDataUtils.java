/*
 * Measures and deletes the internal cache directory and, when external storage is mounted, the
 * external one. Sizes are summed recursively over files and then formatted with binary units.
 * Deletion walks each tree depth first.
 */
package com.solravia.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的统计与清理：内部缓存目录和外部缓存目录
 */
public final class CleanDataUtils {

    /** 缓存总大小，如"1.25MB" */
    public static String getTotalCacheSize(Context context) throws Exception {
        return formatSize(getTotalCacheBytes(context));
    }

    /** 缓存总字节数 */
    public static long getTotalCacheBytes(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only when external storage is mounted; getExternalCacheDir
        // may be null, and getFolderSize returns 0 for null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return size;
    }

    /** 清除缓存目录下的所有内容 */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                // A child that fails to delete stops the walk and returns false at once.
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
        }
        // After its children, the directory passed in is deleted as well; a null directory counts
        // as success.
        return dir == null || dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file, so a file's own length is returned.
        if (fileList == null) {
            return file.length();
        }
        for (File child : fileList) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String formatSize(long size) {
        // Example: 500 bytes gives kb 0.49, which is under 1, so the result is "0K". 1536 bytes
        // gives "1.50KB", and 3145728 bytes gives "3.00MB".
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
