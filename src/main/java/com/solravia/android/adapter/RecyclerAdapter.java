/*
 * Adapts a list of view models to a RecyclerView. Each row's view is created from its model by
 * UiUtils.createView and then bound to that model. View types are indexes into viewClassList,
 * which grows as getItemViewType meets new view classes. onCreateViewHolder maps a type back to a
 * class and uses the first model of that class to build the view.
 */
package com.solravia.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solravia.android.model.IView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的适配器：每一项的View由模型的getViewClass决定，View的类型即ViewType
 */
public class RecyclerAdapter<M extends IViewModel> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private List<M> modelList;
    /**
     * A list index serves as the view type. Entries are never removed, so a class keeps its type
     * across setData calls.
     */
    private List<Class<? extends IView>> viewClassList = new ArrayList<>();

    public RecyclerAdapter<M> setData(List<M> modelList) {
        this.modelList = modelList;
        return this;
    }

    @Override public int getItemViewType(int position) {
        // Models whose classes run A, B, A get types 0, 1, 0. RecyclerView asks for a position's
        // type before creating a holder for it, so the class is already listed.
        Class<? extends IView> viewClass = modelList.get(position).getViewClass();
        if (!viewClassList.contains(viewClass)) {
            viewClassList.add(viewClass);
        }
        return viewClassList.indexOf(viewClass);
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any model of the right class will do, because the view is bound to its real model later
        // in onBindViewHolder. If no current model has that class, the exception below is thrown.
        for (M model : modelList) {
            if (model.getViewClass() == viewClassList.get(viewType)) {
                return new ViewHolder(UiUtils.createView(parent.getContext(), model));
            }
        }
        throw new IllegalStateException("no model for view type " + viewType);
    }

    /**
     * The item view must implement IView. Binding replaces whatever model a recycled view showed
     * before.
     */
    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        ((IView) holder.itemView).bind(modelList.get(position));
    }

    @Override public int getItemCount() {
        // Before setData the list is null, and the adapter reports no rows.
        return modelList == null ? 0 : modelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
