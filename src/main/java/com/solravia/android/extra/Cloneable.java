package com.solravia.android.extra;

/**
 * 实现此接口使得数据对象能被分层使用
 * 	分层使用：指的是在MVC模式中，Model层数据对象不能直接在View层和Controller层直接使用，而是通过一个中间对象复制出新的对象来适应View层或者Controller层的数据
 */
public interface Cloneable<T> extends java.lang.Cloneable {
	/**
	 * Narrows clone to public and typed, so callers need no cast.
	 */
	T clone();
}
