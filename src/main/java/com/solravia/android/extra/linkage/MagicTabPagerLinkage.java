/*
 * Drives a ViewPager together with a title strip placed inside a MagicIndicator. build replaces
 * the indicator's children with a HorizontalScrollView holding a row of TextView titles and an
 * indicator bar. It also installs a pager adapter over pageViewList and swaps in a page listener.
 * A title click or select moves the pager, and its onPageSelected calls onSelected. onSelected
 * recolours and scales the titles, resizes and moves the bar, centres the title and notifies
 * listeners. Style values are read at build or selection time, so setters take effect then.
 */
package com.solravia.android.extra.linkage;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravia.android.utils.UiUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * MagicIndicator与ViewPager的联动：MagicIndicator中放一行可横向滚动的文字标题和一条指示线，
 * 选中的标题变色(可放大)，指示线移到选中的标题下。先设置容器、MagicIndicator和样式，再init标题和页面，build之后select。
 */
public final class MagicTabPagerLinkage {
	public static final int INDICATOR_MODE_MATCH_TITLE = 0; // 指示线与标题格同宽
	public static final int INDICATOR_MODE_WRAP_TEXT = 1;   // 指示线与标题文字同宽
	private ViewPager viewPager;
	private MagicIndicator magicIndicator;
	/**
	 * Applied in sp units when the titles are built.
	 */
	private int titleSize = 15; // sp
	private int titleNormalColor = Color.GRAY;
	private int titleSelectedColor = Color.BLACK;
	private boolean titleScale = true; // 选中的标题是否放大
	private boolean indicatorBounce = true; // 指示线移动时是否回弹
	private int indicatorMode = INDICATOR_MODE_MATCH_TITLE;
	private int indicatorYOffsetDp; // 指示线距底部的距离
	private int indicatorHeightDP = 2;
	private int indicatorColor = Color.BLACK;
	/**
	 * Titles come from tabStringList and pages from pageViewList, and each count is read from its
	 * own list.
	 */
	private List<String> tabStringList;
	private List<View> pageViewList;
	private List<OnTabSelectedListener> onTabSelectedListenerList = new ArrayList<>();
	/**
	 * Kept so a later build can remove the listener added before, avoiding duplicate onSelected
	 * calls.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private HorizontalScrollView titleHSV;
	private List<TextView> titleTVList = new ArrayList<>();
	private View indicatorV;

	public MagicTabPagerLinkage setContainer(ViewPager viewPager) { this.viewPager = viewPager; return this; }
	public MagicTabPagerLinkage setMagicIndicator(MagicIndicator magicIndicator) { this.magicIndicator = magicIndicator; return this; }
	public MagicTabPagerLinkage setTitleSize(int titleSize) { this.titleSize = titleSize; return this; }
	public MagicTabPagerLinkage setTitleNormalColor(int titleNormalColor) { this.titleNormalColor = titleNormalColor; return this; }
	public MagicTabPagerLinkage setTitleSelectedColor(int titleSelectedColor) { this.titleSelectedColor = titleSelectedColor; return this; }
	public MagicTabPagerLinkage setTitleScale(boolean titleScale) { this.titleScale = titleScale; return this; }
	public MagicTabPagerLinkage setIndicatorBounce(boolean indicatorBounce) { this.indicatorBounce = indicatorBounce; return this; }
	/** INDICATOR_MODE_MATCH_TITLE或INDICATOR_MODE_WRAP_TEXT */
	public MagicTabPagerLinkage setIndicatorMode(int indicatorMode) { this.indicatorMode = indicatorMode; return this; }
	public MagicTabPagerLinkage setIndicatorYOffsetDp(int indicatorYOffsetDp) { this.indicatorYOffsetDp = indicatorYOffsetDp; return this; }
	public MagicTabPagerLinkage setIndicatorHeightDP(int indicatorHeightDP) { this.indicatorHeightDP = indicatorHeightDP; return this; }
	public MagicTabPagerLinkage setIndicatorColor(int indicatorColor) { this.indicatorColor = indicatorColor; return this; }

	public MagicTabPagerLinkage addOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
		onTabSelectedListenerList.add(onTabSelectedListener);
		return this;
	}

	public MagicTabPagerLinkage initStringTabs(List<String> tabStringList) {
		this.tabStringList = tabStringList;
		return this;
	}

	public MagicTabPagerLinkage initViewPages(List<View> pageViewList) {
		this.pageViewList = pageViewList;
		return this;
	}

	/** 按当前设置重建标题栏和页面 */
	public MagicTabPagerLinkage build() {
		buildTitles();
		// Each build installs a fresh adapter over the current page list.
		viewPager.setAdapter(new PagerAdapter() {
			@Override public int getCount() { return pageViewList.size(); }
			@Override public boolean isViewFromObject(View view, Object object) { return view == object; }
			@Override public Object instantiateItem(ViewGroup container, int position) {
				View pageView = pageViewList.get(position);
				// Detaching first lets a page view come from any layout. destroyItem only removes
				// the view, so the same instance is added again when the pager needs it.
				UiUtils.clearParent(pageView);
				container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return pageView;
			}
			@Override public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (onPageChangeListener != null) {
			viewPager.removeOnPageChangeListener(onPageChangeListener);
		}
		onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				onSelected(position);
			}
		};
		viewPager.addOnPageChangeListener(onPageChangeListener);
		return this;
	}

	private void buildTitles() {
		// Discards anything an earlier build created, including its title views.
		magicIndicator.removeAllViews();
		titleTVList.clear();
		titleHSV = new HorizontalScrollView(magicIndicator.getContext());
		titleHSV.setHorizontalScrollBarEnabled(false);
		// fillViewport stretches the content to the strip's width when the titles are narrower.
		titleHSV.setFillViewport(true);
		magicIndicator.addView(titleHSV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A FrameLayout lets the bar overlap the title row and slide along it by translationX.
		FrameLayout contentFL = new FrameLayout(magicIndicator.getContext());
		titleHSV.addView(contentFL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout titleLL = new LinearLayout(magicIndicator.getContext());
		titleLL.setOrientation(LinearLayout.HORIZONTAL);
		contentFL.addView(titleLL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < tabStringList.size(); i++) {
			TextView titleTV = new TextView(magicIndicator.getContext());
			titleTV.setText(tabStringList.get(i));
			titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			titleTV.setTextColor(titleNormalColor);
			titleTV.setGravity(Gravity.CENTER);
			titleTV.setPadding(UiUtils.dp2px(10), 0, UiUtils.dp2px(10), 0);
			final int index = i;
			titleTV.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					select(index);
				}
			});
			titleLL.addView(titleTV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			titleTVList.add(titleTV);
		}
		indicatorV = new View(magicIndicator.getContext());
		indicatorV.setBackgroundColor(indicatorColor);
		// Width starts at 0, so no bar shows until the first onSelected sizes it.
		FrameLayout.LayoutParams indicatorLP = new FrameLayout.LayoutParams(0, UiUtils.dp2px(indicatorHeightDP), Gravity.BOTTOM | Gravity.LEFT);
		indicatorLP.bottomMargin = UiUtils.dp2px(indicatorYOffsetDp);
		contentFL.addView(indicatorV, indicatorLP);
	}

	/** 选中指定的标题并显示对应的页面 */
	public void select(int index) {
		// Moving to the current page fires no onPageSelected, so the update runs directly. This is
		// also how the first page gets selected after build.
		if (viewPager.getCurrentItem() == index) {
			onSelected(index); // 已是当前页时ViewPager不会回调
		} else {
			viewPager.setCurrentItem(index);
		}
	}

	private void onSelected(final int index) {
		for (int i = 0; i < titleTVList.size(); i++) {
			TextView titleTV = titleTVList.get(i);
			titleTV.setTextColor(i == index ? titleSelectedColor : titleNormalColor);
			// Only the selected title is scaled, to 1.2, and the others are reset to 1.
			float scale = titleScale && i == index ? 1.2f : 1f;
			titleTV.setScaleX(scale);
			titleTV.setScaleY(scale);
		}
		final TextView selectedTV = titleTVList.get(index);
		// The bar uses the title's laid-out width and left edge, so this work is deferred through
		// runAfterViewHaveSize.
		UiUtils.runAfterViewHaveSize(selectedTV, new Runnable() {
			@Override public void run() {
				int width = selectedTV.getWidth();
				if (indicatorMode == INDICATOR_MODE_WRAP_TEXT) {
					// Uses only the drawn width of the text, without the 10dp side padding.
					width = (int) selectedTV.getPaint().measureText(selectedTV.getText().toString());
				}
				indicatorV.getLayoutParams().width = width;
				indicatorV.requestLayout();
				// Example: a title at left 200 with width 120 and text 60 wide. WRAP_TEXT gives a
				// 60-wide bar at 230; MATCH_TITLE gives a 120-wide bar at 200.
				indicatorV.animate().translationX(selectedTV.getLeft() + (selectedTV.getWidth() - width) / 2f)
						.setInterpolator(indicatorBounce ? new OvershootInterpolator() : new DecelerateInterpolator())
						.setDuration(300).start();
				// 选中的标题滚到中间
				titleHSV.smoothScrollTo(selectedTV.getLeft() + selectedTV.getWidth() / 2 - titleHSV.getWidth() / 2, 0);
			}
		});
		// Listeners run right away, before the deferred bar movement.
		for (OnTabSelectedListener onTabSelectedListener : onTabSelectedListenerList) {
			onTabSelectedListener.onTabSelected(index);
		}
	}
}
