/*
 * Stores each entity with Java object serialization in a file inside CacheConfig's entity cache
 * directory, named after the entity's class. The entity must therefore be serializable. Write
 * failures are retried once after deleting the old file, and read failures delete it.
 */
package com.solravia.android.utils.cache;

import com.solravia.android.extra.config.CacheConfig;
import com.solravia.android.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 序列化缓存策略，只有对象序列化后才能使用这个缓存策略 */
public class SerializableCacheStrategy implements ICacheStrategy {
	@Override
	public boolean isCached(Class<?> entityClz) {
		// Deserializes the whole object just to test presence, so an unreadable file gets deleted
		// here and the result is false.
		return getCache(entityClz) != null;
	}

	@Override
	public void cache(Object entity) {
		cacheImpl(entity, false);
	}

	private void cacheImpl(Object entity, boolean tried) {
		ObjectOutputStream oos = null;
		// The file name comes from the runtime class, so a later cache of the same class replaces
		// the earlier object.
		File cacheFile = new File(CacheConfig.getLocalEntityCacheDir(), entity.getClass().getName());
		try {
			oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
			oos.writeObject(entity);
		} catch (Exception e) {
			// First failure: delete the file and retry once with tried set to true. A failed retry
			// is only logged.
			if (tried == false) {
				LogUtils.log("对象缓存失败，尝试重试", e);
				deleteCache(entity.getClass());
				cacheImpl(entity, true);
			} else {
				LogUtils.log("对象缓存失败，重试失败", e);
			}
		} finally {
			try {
				if (oos != null) {
					oos.close();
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
			FileInputStream fin = null;
			ObjectInputStream oin = null;
			try {
				fin = new FileInputStream(cacheFile);
				oin = new ObjectInputStream(fin);
				// The cast is unchecked: the object is read back without its type being checked
				// against entityClass here.
				entity = (T)oin.readObject();
			} catch (Exception e) {
				LogUtils.log("获取对象缓存失败，删除历史缓存", e);
				deleteCache(entityClass);
			} finally {
				try {
					// Closing the object stream also closes the file stream beneath it. The file
					// stream is closed directly only when the object stream was never created.
					if (oin != null) {
						oin.close();
					} else if (fin != null) {
						fin.close();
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
		// Every file in the cache directory is deleted, not only those written by this strategy.
		for (File file : files) {
			file.delete();
		}
	}
}
