/*
 * Contract for a view that is filled from whatever IViewModel is passed to bind.
 */
package com.solravia.android.model;

/**
 * 视图，绑定一个视图模型
 */
public interface IView {
    void bind(IViewModel model);
}
