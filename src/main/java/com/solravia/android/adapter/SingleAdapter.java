/*
 * Adapts a list of view models to an AdapterView such as ListView, building each row with
 * UiUtils.createView. All reads use shown, a copy of modelList taken in setData,
 * notifyDataSetChanged and registerDataSetObserver. Changes to the caller's list therefore appear
 * only after one of those. When shown is empty and an empty view is set, the adapter reports a
 * single row, which is that view. Item clicks are reported with data positions that leave out
 * ListView headers.
 */
package com.solravia.android.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单层数据模型的适配器：每一项的View由模型的getViewClass决定
 */
public class SingleAdapter<M extends IViewModel> extends UlfyBaseAdapter {
    /**
     * The caller's list, kept by reference. Only its copy in shown is ever displayed.
     */
    private List<M> modelList;
    /** What the AdapterView was last told about: a list changed off the UI thread shows only after notify. */
    private List<M> shown = new ArrayList<>();

    public SingleAdapter() { }

    /**
     * 保存列表的引用，之后对列表的修改在notifyDataSetChanged后显示
     */
    public SingleAdapter<M> setData(List<M> modelList) {
        this.modelList = modelList;
        // The copy is taken at once, so getCount matches the new list even before any notify.
        shown = snapshot();
        return this;
    }

    @Override
    public void notifyDataSetChanged() {
        // The copy must be taken before super notifies, so observers that re-read the count see
        // the new data.
        shown = snapshot();
        super.notifyDataSetChanged();
    }

    /**
     * A view that registers (the adapter set on it again, as the app does after a reload, or the view attached
     * again, as in a dialog shown again) shows the list and its empty view as they now are.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Notifying here tells every registered observer, both old and new, to reload from a fresh
        // copy.
        super.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    private List<M> snapshot() {
        // A null list becomes an empty copy. The copy holds the same model objects as the caller's
        // list.
        return modelList == null ? new ArrayList<M>() : new ArrayList<>(modelList);
    }

    private boolean isShowEmptyView() {
        return isHaveEmptyView() && shown.size() == 0;
    }

    @Override
    public int getCount() {
        // Empty data gives 1 when an empty view is set and 0 when none is. Three models give 3.
        return shown.size() == 0 ? (isHaveEmptyView() ? 1 : 0) : shown.size();
    }

    @Override
    public Object getItem(int position) {
        // The empty-view row has no model, so it returns null.
        return isShowEmptyView() ? null : shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a model when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 空View不参与复用
        return isShowEmptyView() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isShowEmptyView()) {
            return getEmptyView();
        }
        // Data rows all have type 0, so convertView is always a former data row, passed to
        // createView for reuse.
        return UiUtils.createView(parent.getContext(), convertView, shown.get(position));
    }

    /**
     * 设置AdapterView的点击监听，回调中的position是数据列表中的位置(已除去ListView的header)，点击空View和footer不回调
     */
    public SingleAdapter<M> setOnItemClickListener(AdapterView<?> adapterView, final OnItemClickListener<M> onItemClickListener) {
        // Replaces any listener already set on adapterView.
        adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, a tap at AdapterView position 3 gives data position 2. Headers
                // give negative values and footers give values at or past the size, and both are
                // dropped by the next check.
                int dataPosition = parent instanceof ListView ? position - ((ListView) parent).getHeaderViewsCount() : position;
                if (!isShowEmptyView() && dataPosition >= 0 && dataPosition < shown.size()) {
                    // The model is read from shown at tap time, so it matches the rows on screen.
                    onItemClickListener.onItemClick(parent, view, dataPosition, shown.get(dataPosition));
                }
            }
        });
        return this;
    }

    public interface OnItemClickListener<M> {
        void onItemClick(AdapterView<?> parent, View view, int position, M model);
    }
}
