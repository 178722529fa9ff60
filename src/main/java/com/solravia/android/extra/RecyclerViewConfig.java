package com.solravia.android.extra;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.solravia.android.controls.DividerItemDecoration;
import com.solravia.android.utils.DrawableUtils;
import com.solravia.android.utils.UiUtils;

/**
 * RecyclerView配置类
 */
public class RecyclerViewConfig {
	/**
	 * Layout methods replace the view's layout manager. Divider methods add decorations that
	 * accumulate, so calling one twice draws two dividers.
	 */
	private RecyclerView recyclerView;

	public RecyclerViewConfig(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}
	/** 使用线性水平布局 */
	public RecyclerViewConfig linearLayoutHorizontal() {
		recyclerView.setLayoutManager(new LinearLayoutManagerImpl(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		return this;
	}
	/** 使用线性垂直布局 */
	public RecyclerViewConfig linearLayoutVertical() {
		recyclerView.setLayoutManager(new LinearLayoutManagerImpl(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
		return this;
	}
	/** 使用网格布局 */
	public RecyclerViewConfig gridLayout(int spanCount) {
		// GridLayoutManager rejects a spanCount below 1.
		recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
		return this;
	}
	/** 使用瀑布流水平布局 */
	public RecyclerViewConfig staggeredGridLayoutHorizontal(int spanCount) {
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL));
		return this;
	}
	/** 使用瀑布流垂直布局 */
	public RecyclerViewConfig staggeredGridLayoutVertical(int spanCount) {
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
		return this;
	}
	/** 使用默认水平分割线 */
	public RecyclerViewConfig dividerHorizontal() {
		// Uses the decoration's default drawable, with LinearLayoutManager's orientation constant.
		recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL));
		return this;
	}
	/** 使用水平分割线 */
	public RecyclerViewConfig dividerHorizontalDp(int color, int height) {
		// Converts height from dp to px before delegating.
		return dividerHorizontalPx(color, UiUtils.dp2px(height));
	}

	/** 使用水平分割线 */
	public RecyclerViewConfig dividerHorizontalPx(int color, int height) {
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL);
		// The drawable is a square of height by height, so one value sets the divider thickness
		// whichever way it is drawn.
		dividerItemDecoration.setDrawable(DrawableUtils.gradientBuilder()
				.shapeRectangle().sizePx(height, height).color(color)
				.build());
		recyclerView.addItemDecoration(dividerItemDecoration);
		return this;
	}

	/** 使用默认垂直分割线 */
	public RecyclerViewConfig dividerVertical() {
		recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
		return this;
	}

	/** 使用垂直分割线 */
	public RecyclerViewConfig dividerVerticalDp(int color, int height) {
		return dividerVerticalPx(color, UiUtils.dp2px(height));
	}

	/** 使用垂直分割线 */
	public RecyclerViewConfig dividerVerticalPx(int color, int height) {
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
		dividerItemDecoration.setDrawable(DrawableUtils.gradientBuilder()
				.shapeRectangle().sizePx(height, height).color(color)
				.build());
		recyclerView.addItemDecoration(dividerItemDecoration);
		return this;
	}

	/**
	 * Only the two linear layouts use this; grid and staggered layouts keep their default item
	 * params.
	 */
	private static class LinearLayoutManagerImpl extends LinearLayoutManager{

		public LinearLayoutManagerImpl(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}
		/** 重写此方法实现Item的默认宽高 */
		@Override
		public RecyclerView.LayoutParams generateDefaultLayoutParams() {
			// Horizontal lists give items wrap_content width and match_parent height, and vertical
			// lists the reverse, so items fill the cross axis by default.
			return getOrientation() == HORIZONTAL ? new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT) : new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		}
	}
}
