/*
 * Transponder that shows a task's loading, failure and net-error views inside a container, and the
 * content once the task succeeds. When the container's only child implements InsideLoaderView, tip
 * views go into that child's InsideLoader area and its content part is hidden; on success the tip
 * is removed, the content is shown again and the same child is rebound to the model. Otherwise tip
 * views replace the container's content through UiUtils, and success creates a new view from the
 * model. Fail and net-error views get the task data as their tip and the loader's reload listener.
 */
package com.solravia.android.task.task_extension.transponder;

import android.view.View;
import android.view.ViewGroup;

import com.solravia.android.UlfyConfig;
import com.solravia.android.model.IView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.UiUtils;

/**
 * 与ContentDataLoader相同，但容器中已经是一个InsideLoaderView时，加载中和失败的View显示在它提供的
 * InsideLoader内部(insideFL)，同时隐藏insideViewLL，成功后重新绑定这个View
 */
public class ContentDataInsideLoader extends Transponder {
    private ViewGroup container;
    private IViewModel model;
    private OnReloadListener onReloadListener;
    /**
     * Defaults to the shared config from UlfyConfig. The loading, fail and net-error views are
     * requested from it on each callback rather than kept in fields.
     */
    private UlfyConfig.TransponderConfig.ContentDataLoaderInsideConfig config = UlfyConfig.TransponderConfig.contentDataLoaderInsideConfig;

    public ContentDataInsideLoader(ViewGroup container, IViewModel model) {
        this.container = container;
        this.model = model;
    }

    public ContentDataInsideLoader setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
        return this;
    }

    @Override
    protected void onStart(Object data) {
        ITipView loadingView = config.getLoadingView(container.getContext());
        loadingView.setTipMessage(data);
        showTipView((View) loadingView);
    }

    @Override
    public void onSuccess(Object data) {
        // The inside path rebinds the existing child, so onCreatView is called only on the
        // fallback path, where a fresh view is built.
        View insideLoaderView = findInsideLoaderView();
        if (insideLoaderView != null) {
            ((InsideLoaderView) insideLoaderView).proviceInsideLoader().showContent();
            ((IView) insideLoaderView).bind(model);
        } else {
            View createdView = UiUtils.createView(container.getContext(), model);
            UiUtils.displayViewOnViewGroup(createdView, container, true);
            onCreatView(this, createdView);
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
    protected void onCreatView(ContentDataInsideLoader loader, View createdView) {}

    private void showReloadView(IReloadView reloadView, Object data) {
        // A reload view that is not an ITipView gets no message but still gets the listener.
        if (reloadView instanceof ITipView) {
            ((ITipView) reloadView).setTipMessage(data);
        }
        reloadView.setOnReloadListener(onReloadListener);
        showTipView((View) reloadView);
    }

    private void showTipView(View tipView) {
        View insideLoaderView = findInsideLoaderView();
        if (insideLoaderView != null) {
            ((InsideLoaderView) insideLoaderView).proviceInsideLoader().showTipView(tipView);
        } else {
            UiUtils.displayViewOnViewGroup(tipView, container, true);
        }
    }

    private View findInsideLoaderView() {
        // Only a single child counts. A container with two or more children takes the replace path
        // even if its first child is an InsideLoaderView.
        if (container.getChildCount() == 1 && container.getChildAt(0) instanceof InsideLoaderView) {
            return container.getChildAt(0);
        }
        return null;
    }

    /**
     * 可以在内部显示加载过程的View
     */
    public interface InsideLoaderView {
        InsideLoader proviceInsideLoader();
    }

    /**
     * 在insideFL中显示加载中或失败的View，同时隐藏insideViewLL
     */
    public static class InsideLoader {
        private ViewGroup insideFL;
        private View insideViewLL;

        public InsideLoader(ViewGroup insideFL, View insideViewLL) {
            this.insideFL = insideFL;
            this.insideViewLL = insideViewLL;
        }

        void showTipView(View tipView) {
            removeTipView();
            insideViewLL.setVisibility(View.GONE);
            // The class object serves as the tag that removeTipView looks up with findViewWithTag.
            // Each new tip therefore replaces the previous one instead of stacking on top of it.
            tipView.setTag(InsideLoader.class);
            insideFL.addView(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        void showContent() {
            removeTipView();
            insideViewLL.setVisibility(View.VISIBLE);
        }

        private void removeTipView() {
            View tipView = insideFL.findViewWithTag(InsideLoader.class);
            if (tipView != null) {
                insideFL.removeView(tipView);
            }
        }
    }
}
