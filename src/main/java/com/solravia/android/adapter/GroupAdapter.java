/*
 * Shows groups of child view models as one flat list under sticky group headers. setData and
 * notifyDataSetChanged join every group's child list, in group order, into linearModelList.
 * getView, getItem and getCount read that joined list, while the header methods map a flat
 * position back to its group by searching each group's children. Rows and headers are built from
 * their models by UiUtils.createView. Changes made to a group's children appear only after
 * notifyDataSetChanged joins the lists again.
 */
package com.solravia.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.solravia.android.model.IGroupViewModel;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class GroupAdapter <MG extends IGroupViewModel<M>, M extends IViewModel> extends UlfyBaseAdapter implements StickyListHeadersAdapter {
    private List<MG> groupModelList; // 二级模型列表，提供绑定数据，同时在此处我们无法判断具体类型，所以使用父类保存，父类实现为核心
    /**
     * Example: groups with 2 and 3 children give 5 rows, and row 2 is the first child of group 1.
     */
    private List<M> linearModelList; // 一级模型列表

    public GroupAdapter() {}

    public GroupAdapter(List<MG> groupModelList) {
        setData(groupModelList);
    }

    /**
     * Null is rejected, and the joined list is rebuilt at once, but observers are not notified
     * here.
     */
    public GroupAdapter setData(List<MG> groupModelList) {
        if(groupModelList == null) {
            throw new NullPointerException("group model list can not be null");
        }

        this.groupModelList = groupModelList;
        convertTreeModelToListModel();

        return this;
    }

    public MG getGroupModelByPosition(int position) {
        return groupModelList.get(position);
    }

    public M getViewModelByPosition(int position) {
        return linearModelList.get(position);
    }

    /**
     * Sums the child counts of the groups before the given one, which gives the flat row of that
     * group's first child. With groups of 2 and 3 children, position 1 gives 2.
     */
    public int getGroupIndexByPosition(int position) {
        int index = 0;
        for(int i = 0; i < position; ++i) {
            index += groupModelList.get(i).getChildGroupViewModelList().size();
        }
        return index;
    }

    /**
     * 将树型隐射结构转换为线型隐射结构
     */
    @SuppressWarnings("unchecked")
    private void convertTreeModelToListModel() {
        if(linearModelList == null) {
            linearModelList = new ArrayList<M>();
        }

        // The same list is cleared and refilled rather than replaced, so every reader keeps using
        // one instance.
        linearModelList.clear();
        if(groupModelList != null && groupModelList.size() > 0) {
            for(int i = 0; i < groupModelList.size(); ++i) {
                linearModelList.addAll(groupModelList.get(i).getChildGroupViewModelList());
            }
        }
    }

    // 适配器实现

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is the extra row that getCount reports when there is no data and an empty view is
        // set.
        if(isHaveEmptyView() && (linearModelList == null || linearModelList.size() == 0)) {
            return getEmptyView();
        }

        IViewModel model = linearModelList.get(position);
        return UiUtils.createView(parent.getContext(), convertView, model);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The empty view's row belongs to no group, so its header is blank.
        if(linearModelList == null || linearModelList.size() == 0) {
            return new View(parent.getContext());
        }
        M childModel = linearModelList.get(position);
        View headerView = null;
        // Matching uses contains, so a model equal to one in an earlier group gets that earlier
        // group's header, and each lookup scans the children.
        for(MG parentModel : groupModelList) {
            if(parentModel.getChildGroupViewModelList().contains(childModel)) {
                headerView = UiUtils.createView(parent.getContext(), convertView, parentModel);
                break;
            }
        }
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        if(linearModelList == null || linearModelList.size() == 0) {
            return 0;
        }
        M childModel = linearModelList.get(position);
        // The group index serves as the header id, so all children of a group share one sticky
        // header.
        for(int i = 0; i < groupModelList.size(); ++i) {
            if(groupModelList.get(i).getChildGroupViewModelList().contains(childModel)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        convertTreeModelToListModel(); // 一旦改变线性模型列表一定要刷新
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list with an empty view counts as 1, so getView is asked only for position 0.
        return linearModelList == null || linearModelList.size() == 0 ? (isHaveEmptyView() ? 1 : 0) : linearModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return linearModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
