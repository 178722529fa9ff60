/*
 * Pages through a list of view models, building each page's view once and caching it by position.
 * instantiateItem creates the view with UiUtils.createView the first time a position is shown.
 * Later it rebinds the cached view to the current model and adds it back. destroyItem only
 * detaches the view, so the cache keeps it. setData resets the cache to the new list size, and
 * notifyDataSetChanged enlarges the cache when the list has grown.
 */
package com.solravia.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solravia.android.model.IView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.UiUtils;

import java.util.List;

/**
 * 模型ViewPageAdapter
 *
 */
public class ModelPagerAdapter<M extends IViewModel> extends PagerAdapter {
    private List<M> modelList; // 模型列表
    /**
     * Slots are indexed by page position; a null slot means that page's view has not been built
     * yet.
     */
    private View[] viewArray; // 以前建立的View直接在这里暂存

    public ModelPagerAdapter() {

    }

    public ModelPagerAdapter(List<M> modelList) {
        setData(modelList);
    }

    public ModelPagerAdapter setData(List<M> modelList) {
        if(modelList == null) {
            throw new NullPointerException("model list cannot be null");
        }

        this.modelList = modelList;
        viewArray = new View[modelList.size()];

        return this;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        M viewModel = modelList.get(position);
        View view = viewArray[position];
        if(view == null) {
            view = UiUtils.createView(container.getContext(), null, viewModel);
            viewArray[position] = view;
        } else {
            ((IView)view).bind(viewModel);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache only grows. For example, 3 cached slots with a list now of 5 become an array
        // of 5 with the first three copied and two null slots that fill on demand; a shrunk list
        // keeps the longer array.
        if(modelList != null && viewArray != null && modelList.size() > viewArray.length) {
            View[] newViewArray = new View[modelList.size()];
            System.arraycopy(viewArray, 0, newViewArray, 0, viewArray.length);
            viewArray = newViewArray;
        }

        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view's cache slot is kept, so the next instantiateItem for this position rebinds the
        // same view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so matching is by identity.
        return view == object;
    }
}
