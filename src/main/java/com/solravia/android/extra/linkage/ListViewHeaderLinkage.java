/*
 * Lets one view move between its normal container and a container installed as a ListView header.
 * The constructor rejects null arguments and installs the header container once. After that,
 * targetToHeader and targetToSource move the target view between the two containers, and both
 * return this so calls can be chained.
 */
package com.solravia.android.extra.linkage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solravia.android.utils.UiUtils;

/** 一个View作为ListView的HeaderView，这个view可以在Header位置和Source位置随意切换显示 */
public final class ListViewHeaderLinkage {
	private FrameLayout sourceFL;
	private FrameLayout headerFL;
	private View targetV;

	/**
	 * @param sourceFL 在非悬浮状态下包含目标View的原始容器
	 * @param headerFL header内包含目标View的容器
	 * @param targetV 主要显示的View
	 * @param listView 包含标题的ListView
	 */
	public ListViewHeaderLinkage(FrameLayout sourceFL, FrameLayout headerFL, View targetV, ListView listView) {
		if (sourceFL == null) { throw new NullPointerException("source fl can not be null"); }
		if (headerFL == null) { throw new NullPointerException("header fl can not be null"); }
		if (targetV == null) { throw new NullPointerException("target v can not be null"); }
		if (listView == null) { throw new NullPointerException("list view can not be null"); }
		this.sourceFL = sourceFL;
		this.headerFL = headerFL;
		this.targetV = targetV;
		init(listView);
	}

	private void init(ListView listView) {
		UiUtils.clearParent(headerFL); // 有可能这个view已被添加到别处了，要清一下parent重新添加
		// A ListView header child needs ListView layout params; here it is full width, with height
		// wrapping its content.
		headerFL.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
		// Null data and false add the header as not selectable.
		listView.addHeaderView(headerFL, null, false);
	}

	/** 将悬浮View显示在header状态上 */
	public ListViewHeaderLinkage targetToHeader() {
		// indexOfChild only checks direct children, so the view is moved whenever it is anywhere
		// else. Its current parent is cleared first because a view can have only one parent.
		if (headerFL.indexOfChild(targetV) == -1) { // 当前view的父View不是headerFL则切换父View为headerFL
			UiUtils.clearParent(targetV);
			UiUtils.displayViewOnViewGroup(targetV, headerFL, true);
		}
		return this;
	}

	/** 将悬浮View显示在source状态上 */
	public ListViewHeaderLinkage targetToSource() {
		if (sourceFL.indexOfChild(targetV) == -1) { // 当前view的父View不是原本的view则恢复当前view的父view为原本的view
			UiUtils.clearParent(targetV);
			UiUtils.displayViewOnViewGroup(targetV, sourceFL, true);
		}
		return this;
	}
}
