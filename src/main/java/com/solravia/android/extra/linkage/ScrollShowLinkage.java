package com.solravia.android.extra.linkage;

import android.view.View;
import android.view.ViewTreeObserver;

import com.solravia.android.controls.IScrollView;
import com.solravia.android.controls.OnScrollChangeListener;

/**
 * 滚动显示的联动：可滚动控件滚动时，比较位置参照View(不随滚动)与目标View(随滚动)的位置，
 * 目标View滚过参照View时显示showView，否则以hideVisibility隐藏(默认INVISIBLE)。
 * 常用于列表头部的一部分滚出后，在顶部显示一个固定的替身。
 */
public final class ScrollShowLinkage {
	private View scrollView;
	private View positionView;
	private View targetView;
	private View showView;
	private int hideVisibility;
	/**
	 * This is the default strategy. setShowStrategy replaces it and re-evaluates at once.
	 */
	private ShowStrategy showStrategy = new TopBottomStrategy();

	public ScrollShowLinkage(IScrollView scrollView, View positionView, View targetView, View showView) {
		this(scrollView, positionView, targetView, showView, View.INVISIBLE);
	}

	public ScrollShowLinkage(IScrollView scrollView, View positionView, View targetView, View showView, int hideVisibility) {
		// The cast throws ClassCastException if the IScrollView implementation is not a View.
		this.scrollView = (View) scrollView;
		this.positionView = positionView;
		this.targetView = targetView;
		this.showView = showView;
		this.hideVisibility = hideVisibility;
		scrollView.addOnScrollChangeListener(new OnScrollChangeListener() {
			@Override public void onScrollChange(int scrollXDx, int scrollYDy, int oldscrollXTotal, int oldscrollYTotal) {
				update();
			}
		});
		// Layout changes can move the views without any scroll event, so the check also runs on
		// each global layout pass.
		this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				update();
			}
		});
	}

	public ScrollShowLinkage setShowStrategy(ShowStrategy showStrategy) {
		this.showStrategy = showStrategy;
		update();
		return this;
	}

	private void update() {
		// Positions are read only while the scroll view is attached. Otherwise the current
		// visibility is left as it is.
		if (!scrollView.isAttachedToWindow()) {
			return;
		}
		final boolean isShow;
		if (!targetView.isAttachedToWindow()) {
			isShow = true; // 目标View已随列表头部滚出并被移出列表
		} else if (targetView.getVisibility() != View.VISIBLE) {
			isShow = false; // 目标View本身不显示时，替身也不显示
		} else {
			int[] positionLocation = new int[2];
			int[] targetLocation = new int[2];
			positionView.getLocationInWindow(positionLocation);
			targetView.getLocationInWindow(targetLocation);
			// Only the Y coordinate (index 1) is compared. Example with the default strategy: a
			// reference view at top 100 with height 50 has bottom 150. A target at top 160 stays
			// hidden, and once it scrolls to 150 or above it is shown.
			isShow = showStrategy.isShow(positionLocation[1], positionLocation[1] + positionView.getHeight(), targetLocation[1], targetLocation[1] + targetView.getHeight());
		}
		int visibility = isShow ? View.VISIBLE : hideVisibility;
		// Visibility is set only when it differs, so a steady state does no work on each scroll
		// tick.
		if (showView.getVisibility() != visibility) {
			showView.setVisibility(visibility);
		}
	}

	/** 显示策略：根据参照View和目标View在窗口中的上下边界判断是否显示 */
	public interface ShowStrategy {
		public boolean isShow(int positionTop, int positionBottom, int targetTop, int targetBottom);
	}

	/** 默认策略：目标View的顶部滚到参照View的底部时显示 */
	public static class TopBottomStrategy implements ShowStrategy {
		@Override public boolean isShow(int positionTop, int positionBottom, int targetTop, int targetBottom) {
			// Example: positionBottom 150 and targetTop 150 gives true; targetTop 151 gives false.
			return targetTop <= positionBottom;
		}
	}

	/** 目标View的底部滚到参照View的底部时显示 */
	public static class BottomBottomStrategy implements ShowStrategy {
		@Override public boolean isShow(int positionTop, int positionBottom, int targetTop, int targetBottom) {
			return targetBottom <= positionBottom;
		}
	}
}
