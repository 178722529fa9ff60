/*
 * Holds a serializable timestamp used as a Glide signature. It starts at 0, and
 * generateNewGildeSignature overwrites it with the current time in milliseconds.
 */
package com.solravia.android.extra.config;

import java.io.Serializable;

/**
 * 缓存
 */
public class AppCache implements Serializable {
	private static final long serialVersionUID = 3827432554141933751L;

	private long glideSignature; // 保存最新的签名，以当前时间作为签名

	public long getGlideSignature() {
		return glideSignature;
	}
	public void generateNewGildeSignature() {
		glideSignature = System.currentTimeMillis();
	}
}
