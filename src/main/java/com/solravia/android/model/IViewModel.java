/*
 * Contract by which a model names the IView class used to display it.
 */
package com.solravia.android.model;

/**
 * 视图模型，提供显示它的视图类型（可以为null）
 */
public interface IViewModel {
    Class<? extends IView> getViewClass();
}
