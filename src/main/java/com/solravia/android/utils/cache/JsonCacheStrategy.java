/*
 * Stores each entity as JSON in a file inside CacheConfig's entity cache directory, named after
 * the entity's class. A new cache call overwrites that class's earlier entry. Read failures delete
 * the file, and write failures are retried once.
 */
package com.solravia.android.utils.cache;

import com.alibaba.fastjson.JSON;
import com.solravia.android.extra.config.CacheConfig;
import com.solravia.android.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * json缓存策略<p>
 *
 * 将对象以String方式存储在本地文件中
 */
public class JsonCacheStrategy implements ICacheStrategy {
	@Override
	public boolean isCached(Class<?> entityClz) {
		// Tests by parsing the whole file, so a corrupt entry is deleted as a side effect and the
		// result is false.
		return getCache(entityClz) != null;
	}

	@Override
	public void cache(Object entity) {
		cacheImpl(entity, false);
	}

	private void cacheImpl(Object entity, boolean tried) {
		FileOutputStream fos = null;
		// The key is the runtime class, so an entity cached as a subclass can only be read back
		// with that same subclass.
		File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(), entity.getClass().getName());
		try {
			fos = new FileOutputStream(cacheFile);
			String entityJson = JSON.toJSONString(entity);
			fos.write(entityJson.getBytes());
		} catch (Exception e) {
			// On the first failure the old file is deleted and the write is tried once more with
			// tried set to true. A second failure is only logged, so the recursion never goes
			// deeper than two calls.
			if (tried == false) {
				LogUtils.log("对象缓存失败，尝试重试", e);
				deleteCache(entity.getClass());
				cacheImpl(entity, true);
			} else {
				LogUtils.log("对象缓存失败，重试失败", e);
			}
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				LogUtils.log("对象缓存失败，管道关闭失败", e);
			}
		}
	}

	@Override
	public <T> T getCache(Class<T> entityClass) {
		T entity = null;
		File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(), entityClass.getName());
		if (cacheFile.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile)));
				// Only one line is read. The entity is written with no line breaks of its own, and
				// both the write and the read use the platform default charset.
				String json = reader.readLine();
				entity = JSON.parseObject(json, entityClass);
			} catch (Exception e) {
				LogUtils.log("获取对象缓存失败，删除历史缓存", e);
				// A file that cannot be read or parsed is removed, and null is returned.
				deleteCache(entityClass);
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e) {
					LogUtils.log("获取对象缓存失败，管道关闭失败", e);
				}
			}
		}
		return entity;
	}

	@Override
	public void deleteCache(Class<?> entityClz) {
		File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(), entityClz.getName());
		cacheFile.delete();
	}

	@Override
	public void deleteAllCache() {
		File dir = CacheConfig.getLocalEntityCacheDir();
		File[] files = dir.listFiles();
		for (File file : files) {
			file.delete();
		}
	}
}
