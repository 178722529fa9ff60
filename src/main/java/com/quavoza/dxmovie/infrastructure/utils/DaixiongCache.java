/*
 * Keeps a persistent device ID in an object stored through CacheUtils, and creates the ID on first
 * use.
 */
package com.quavoza.dxmovie.infrastructure.utils;

import com.solravia.android.utils.CacheUtils;
import com.solravia.android.utils.StringUtils;

import java.io.Serializable;
import java.util.UUID;

/**
 * 代熊影视系统缓存
 */
public class DaixiongCache implements Serializable {
	private static final long serialVersionUID = -3831059372001324697L;
	public String deviceId;

	public static void initDeviceIdIfNeed() {
		DaixiongCache daixiongCache = getDaixiongCache();
		if (StringUtils.isEmpty(daixiongCache.deviceId)) {
			// The ID is the MD5 of a random UUID and is made once. Later calls keep the stored
			// value, but the object is still written back every time.
			daixiongCache.deviceId = StringUtils.encodeToMD5(UUID.randomUUID().toString());
		}
		update(daixiongCache);
	}

	public static DaixiongCache getDaixiongCache() {
		// When nothing is cached, this returns a fresh, unsaved instance, so edits persist only
		// after update.
		return CacheUtils.isCached(DaixiongCache.class) ? CacheUtils.<DaixiongCache>getCache(DaixiongCache.class) : new DaixiongCache();
	}

	public static void update(DaixiongCache daixiongCache) {
		CacheUtils.cache(daixiongCache);
	}
}
