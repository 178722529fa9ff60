package com.solravia.android.extra;

/**
 * 数据转换器
 */
public interface Converter<O, T> {
	/**
	 * Turns one O into a T; null handling is up to implementations.
	 */
	T convert(O object);
}
