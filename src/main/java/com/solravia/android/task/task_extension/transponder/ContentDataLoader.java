/*
 * Transponder that fills a container with one of three things: a loading view, a failure or
 * net-error view with reload, or a content view built from the model. contentView holds the
 * current content view and is cleared whenever a reload view replaces it, so a later success
 * builds a new view instead of rebinding one that is no longer shown. With showFirst, the content
 * view is built in the constructor and the loading view is skipped.
 */
package com.solravia.android.task.task_extension.transponder;

import android.view.View;
import android.view.ViewGroup;

import com.solravia.android.UlfyConfig;
import com.solravia.android.model.IView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.UiUtils;

/**
 * 在容器中加载内容：加载中显示加载View，失败或没有网络时显示可重新加载的View，
 * 成功后用视图模型创建View、绑定、放入容器并调用onCreatView
 */
public class ContentDataLoader extends Transponder {
    private ViewGroup container;
    private IViewModel model;
    private boolean showFirst;
    private OnReloadListener onReloadListener;
    private UlfyConfig.TransponderConfig.ContentDataLoaderConfig config = UlfyConfig.TransponderConfig.contentDataLoaderConfig;
    private View contentView;

    /**
     * @param showFirst 为true时先创建并显示内容View，加载中不显示加载View，成功后重新绑定
     */
    public ContentDataLoader(ViewGroup container, IViewModel model, boolean showFirst) {
        this.container = container;
        this.model = model;
        this.showFirst = showFirst;
        // When showFirst is set, onCreatView is called from this constructor, before a subclass's
        // own field initialisers and constructor body have run.
        if (showFirst) {
            showContentView();
        }
    }

    public ContentDataLoader setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
        return this;
    }

    @Override
    protected void onStart(Object data) {
        if (!showFirst) {
            ITipView loadingView = config.getLoadingView(container.getContext());
            loadingView.setTipMessage(data);
            UiUtils.displayViewOnViewGroup((View) loadingView, container, true);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Example: with showFirst true, success rebinds the view built in the constructor. After a
        // failure contentView is null, so success creates and attaches a new view and calls
        // onCreatView again.
        if (contentView == null) {
            showContentView();
        } else {
            ((IView) contentView).bind(model);
        }
    }

    @Override
    protected void onFail(Object data) {
        showReloadView(config.getFailView(container.getContext()), data);
    }

    @Override
    public void onNetError(Object data) {
        showReloadView(config.getNetErrorView(container.getContext()), data);
    }

    /**
     * 内容View创建并放入容器之后调用
     */
    protected void onCreatView(ContentDataLoader loader, View createdView) {}

    private void showContentView() {
        contentView = UiUtils.createView(container.getContext(), model);
        UiUtils.displayViewOnViewGroup(contentView, container, true);
        onCreatView(this, contentView);
    }

    private void showReloadView(IReloadView reloadView, Object data) {
        if (reloadView instanceof ITipView) {
            ((ITipView) reloadView).setTipMessage(data);
        }
        reloadView.setOnReloadListener(onReloadListener);
        UiUtils.displayViewOnViewGroup((View) reloadView, container, true);
        contentView = null;
    }
}
