/*
 * A view model that also exposes a list of child items of type M.
 */
package com.solravia.android.model;

import java.util.List;

/**
 * 分组的视图模型，带有组内子项
 */
public interface IGroupViewModel<M> extends IViewModel {
    List<M> getChildGroupViewModelList();
}
