/*
 * Fragment base that inflates the layout found through UiInject and injects into it. It holds a
 * bus registration from onCreateView until onDestroyView.
 */
package com.solravia.android.extra.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.ui_inject.UiInject;

/**
 * Fragment的基类：onCreateView中加载@Layout布局并注入，视图存在期间注册在所在Activity的事件总线上
 * (也能收到默认总线的事件)；可见时(onResume且未隐藏，或从隐藏变为显示)调用onResumeOrNotHidden
 */
public class UlfyBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = UiInject.getLayoutId(getClass());
        // A layout id of 0 falls back to the default Fragment view creation. Injection runs only
        // when a root view exists.
        View root = layoutId == 0 ? super.onCreateView(inflater, container, savedInstanceState) : inflater.inflate(layoutId, container, false);
        if (root != null) {
            UiInject.inject(this, root);
        }
        // Registers even when there is no view. Undoing this in onDestroyView makes the
        // registration span each view lifetime.
        BusUtils.register(getContext(), this);
        return root;
    }

    @Override
    public void onDestroyView() {
        BusUtils.unregister(getContext(), this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onHiddenChanged is not called on resume, so both paths call the hook, and a resume while
        // hidden is skipped.
        if (!isHidden()) {
            onResumeOrNotHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResumeOrNotHidden();
        }
    }

    /**
     * Fragment变为可见时调用
     */
    public void onResumeOrNotHidden() {}
}
