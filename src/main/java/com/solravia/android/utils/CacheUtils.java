/*
 * Keeps one Serializable object per class in a synchronized in-memory map, backed in Android mode
 * by the configured ICacheStrategy. Writes and deletes go to both layers. Reads check memory first
 * and copy strategy hits into the map.
 */
package com.solravia.android.utils;

import com.solravia.android.UlfyConfig;
import com.solravia.android.utils.cache.ICacheStrategy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 缓存控制器 */
public final class CacheUtils {
	private static final Map<Class<?>, Object> objectMap = new HashMap<Class<?>, Object>();
	/**
	 * Read once when the class loads, so a later change to UlfyConfig.CacheConfig.cacheStrategy is
	 * not seen here.
	 */
	private static ICacheStrategy cacheStrategy = UlfyConfig.CacheConfig.cacheStrategy;

	public static synchronized <T extends Serializable> boolean isCached(Class<T> clazz) {
		if (UlfyConfig.javaMode()) {
			return objectMap.containsKey(clazz);
		} else {
			return objectMap.containsKey(clazz) || cacheStrategy.isCached(clazz);
		}
	}

	public static synchronized void cache(Serializable object) {
		// Keyed by the runtime class, so a subclass instance is found only under its own Class,
		// and a second object of the same class replaces the first.
		objectMap.put(object.getClass(), object);
		if (UlfyConfig.androidMode()) {
			cacheStrategy.cache(object);
		}
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T extends Serializable> T getCache(Class<T> clazz) {
		T object = null;
		if (objectMap.containsKey(clazz)) {
			object = (T) objectMap.get(clazz);
		} else {
			if (UlfyConfig.androidMode()) {
				object = cacheStrategy.getCache(clazz);
				// A null result is not stored, so each miss asks the strategy again on the next
				// call.
				if (object != null) {
					objectMap.put(clazz, object);
				}
			}
		}
		return object;
	}

	public static synchronized void deleteCache(Class<?> clazz) {
		if (objectMap.containsKey(clazz)) {
			objectMap.remove(clazz);
		}
		if (UlfyConfig.androidMode()) {
			cacheStrategy.deleteCache(clazz);
		}
	}

	public static synchronized void deleteAllCache() {
		objectMap.clear();
		if (UlfyConfig.androidMode()) {
			cacheStrategy.deleteAllCache();
		}
	}
}
