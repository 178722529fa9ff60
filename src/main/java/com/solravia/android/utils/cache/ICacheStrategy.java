/*
 * Caches at most one entity per class, keyed by that class, with calls to store, read, test,
 * delete one entry, or clear all entries.
 */
package com.solravia.android.utils.cache;

public interface ICacheStrategy {
	public boolean isCached(Class<?> entityClz);
	public void cache(Object entity);
	public <T> T getCache(Class<T> entityClass);
	public void deleteCache(Class<?> entityClz);
	public void deleteAllCache();
}
