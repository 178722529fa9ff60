/*
 * A list footer that reloads on request and switches between loading, error, no-more-data and
 * hidden states.
 */
package com.solravia.android.task.task_extension.transponder;

public interface IListPageFooterView extends IReloadView {
    /**
     * 当时加载中
     */
    void showLoading();

    /**
     * 当发生错误的时候
     */
    void showError(Object data);

    /**
     * 当发生没有更多数据的时候
     */
    void showNoData();

    /**
     * 隐藏底部View
     */
    void gone();
}
