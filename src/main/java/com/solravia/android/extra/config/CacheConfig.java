/*
 * Builds the app's cache locations as File objects. Each getter picks a base directory on every
 * call, appends a fixed subfolder name, and creates that folder with mkdirs when it is missing.
 * Most folders sit under the external files directory when external storage is mounted and fall
 * back to the internal files directory otherwise, so the returned path can change between calls if
 * the storage state changes. The local entity folder is always internal.
 */
package com.solravia.android.extra.config;

import android.os.Environment;

import com.solravia.android.U;

import java.io.File;
import java.util.UUID;

public final class CacheConfig {

	/** 获取临时文件路径 */
	public static File getTempFilePath() {
		final File tempCachePath = new File(pickCacheDirFromExternalOrInside(), "temp");
		if (!tempCachePath.exists()) {
			tempCachePath.mkdirs();
		}
		// Only the temp folder is created, not the file itself; the random UUID name gives each
		// call a distinct path.
		return new File(tempCachePath, UUID.randomUUID().toString() + ".temp");
	}

	/** 获取拍照缓存文件夹 */
	public static File getTackPhotoPictureCacheDir() {
		final File tackPhotoPictureCacheDir = new File(pickCacheDirFromExternalOrInside(), "tack_photo_cache");
		if (!tackPhotoPictureCacheDir.exists()) {
			tackPhotoPictureCacheDir.mkdirs();
		}
		return tackPhotoPictureCacheDir;
	}

	/** 获取网络图片缓存目录 */
	public static File getNetPictureCacheDir() {
		final File netPictureCacheDir = new File(pickCacheDirFromExternalOrInside(), "net_picture_cache");
		if (!netPictureCacheDir.exists()) {
			netPictureCacheDir.mkdirs();
		}
		return netPictureCacheDir;
	}

	/** 获取网络日志文件存放目录 */
	public static File getNetLogCacheDir() {
		final File netLogCacheDir = new File(pickCacheDirFromExternalOrInside(), "net_log_cache");
		if (!netLogCacheDir.exists()) {
			netLogCacheDir.mkdirs();
		}
		return netLogCacheDir;
	}

	/** 获取网络日志的文件地址 */
	public static File getNetLogCacheFilePath() {
		// Goes through getNetLogCacheDir so the parent folder exists before anything opens this
		// file.
		return new File(getNetLogCacheDir(), "net_log_cache.txt");
	}

	/** 获取网络请求的存储目录 */
	public static File getNetRequestCacheFilePath() {
		return new File(getNetLogCacheDir(), "net_request");
	}

	/** 获取本地实体存储缓存目录 */
	public static File getLocalEntityCacheDir() {
		final File localEntityCacheDir = new File(U.appContext.getFilesDir(), "local_entity_cache");
		if (!localEntityCacheDir.exists()) {
			localEntityCacheDir.mkdirs();
		}
		return localEntityCacheDir;
	}

	/** 优先选择sd卡作为缓存目录，如果sd不存在则用内部文件目录 */
	private static File pickCacheDirFromExternalOrInside() {
		return isExternalStorageAvailable() ? U.appContext.getExternalFilesDir(null) : U.appContext.getFilesDir();
	}
	private static boolean isExternalStorageAvailable() {
		final String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
}
