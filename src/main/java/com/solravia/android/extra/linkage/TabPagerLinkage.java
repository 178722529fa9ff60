/*
 * Links a TabLayout's tabs to pages. Tabs come from views or strings. Pages live either in a
 * ViewPager (as views or fragments through an adapter) or as fragments that are added, shown and
 * hidden in a container id. The setters only store state. build() recreates the tabs, the adapter
 * or container, and the tab listener, and select() then drives onSelected, which switches the page
 * and notifies registered listeners. With a ViewPager, tab selection sets the current item and a
 * page listener selects the matching tab, keeping both in step.
 */
package com.solravia.android.extra.linkage;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solravia.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TabLayout与页面的联动。标签可以是View(布局中的View会先从原位置移出)或文字；
 * 页面可以是放在ViewPager中的View或Fragment，也可以是放在一个容器(id)中切换显示/隐藏的Fragment。
 * 先设置TabLayout和容器，再init标签和页面，build之后select显示指定页。
 */
public final class TabPagerLinkage {
	private TabLayout tabLayout;
	/**
	 * A value of 0 means no container. The two setContainer overloads exclude each other, since
	 * each clears the other's field.
	 */
	private int containerId;
	private ViewPager viewPager;
	private List<View> tabViewList;
	private List<String> tabStringList;
	private List<View> pageViewList;
	private List<Fragment> fragmentList;
	/**
	 * This list lets onSelected choose between adding a fragment the first time and showing it
	 * afterwards.
	 */
	private List<Fragment> addedFragmentList = new ArrayList<>(); // 已加入容器的Fragment，重新build时移除
	/**
	 * The value is only compared with WRAP_CONTENT. Any other value gives a full-width indicator.
	 */
	private int lineWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private List<OnTabSelectedListener> onTabSelectedListenerList = new ArrayList<>();
	/**
	 * The listener is kept so a rebuild can remove the old one instead of stacking duplicates.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener;

	public TabPagerLinkage setTabLayout(TabLayout tabLayout) {
		this.tabLayout = tabLayout;
		return this;
	}

	/** Fragment页面放在该id的容器中 */
	public TabPagerLinkage setContainer(int containerId) {
		this.containerId = containerId;
		this.viewPager = null;
		return this;
	}

	/** 页面放在ViewPager中 */
	public TabPagerLinkage setContainer(ViewPager viewPager) {
		this.viewPager = viewPager;
		this.containerId = 0;
		return this;
	}

	public TabPagerLinkage initViewTabs(List<View> tabViewList) {
		this.tabViewList = tabViewList;
		this.tabStringList = null;
		return this;
	}

	public TabPagerLinkage initViewTabs(View... tabViews) {
		return initViewTabs(Arrays.asList(tabViews));
	}

	public TabPagerLinkage initStringTabs(List<String> tabStringList) {
		this.tabStringList = tabStringList;
		this.tabViewList = null;
		return this;
	}

	public TabPagerLinkage initViewPages(List<View> pageViewList) {
		this.pageViewList = pageViewList;
		this.fragmentList = null;
		return this;
	}

	public TabPagerLinkage initFragmentPages(List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
		this.pageViewList = null;
		return this;
	}

	public TabPagerLinkage initFragmentPages(Fragment... fragments) {
		return initFragmentPages(Arrays.asList(fragments));
	}

	/** 指示线的宽度：ViewGroup.LayoutParams.WRAP_CONTENT(-2)为与标签内容同宽，其它为与标签同宽 */
	public TabPagerLinkage setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
		return this;
	}

	public TabPagerLinkage addOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
		onTabSelectedListenerList.add(onTabSelectedListener);
		return this;
	}

	/** 按当前设置重建标签和页面，之后没有选中的标签，需要调用select */
	public TabPagerLinkage build() {
		// This removes every OnTabSelectedListener on the layout, including any added by other
		// code, before the tabs are rebuilt.
		tabLayout.clearOnTabSelectedListeners();
		tabLayout.removeAllTabs();
		// The count comes from the view list when set, otherwise from the string list, so one
		// init*Tabs call must come before build.
		int tabCount = tabViewList != null ? tabViewList.size() : tabStringList.size();
		for (int i = 0; i < tabCount; i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			if (tabViewList != null) {
				// A view can have only one parent, so it is detached from its layout position
				// before becoming a tab's custom view.
				UiUtils.clearParent(tabViewList.get(i));
				tab.setCustomView(tabViewList.get(i));
			} else {
				tab.setText(tabStringList.get(i));
			}
			// Tabs are added unselected, so nothing is selected after build until select is
			// called.
			tabLayout.addTab(tab, false);
		}
		tabLayout.setTabIndicatorFullWidth(lineWidth != ViewGroup.LayoutParams.WRAP_CONTENT);
		if (viewPager != null) {
			buildViewPager();
		} else {
			// In container mode, fragments added by the previous build are removed in one
			// transaction. The list is then cleared, so onSelected adds them again from scratch.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			for (Fragment fragment : addedFragmentList) {
				transaction.remove(fragment);
			}
			// The commit runs synchronously, so the removal is finished before any select that
			// follows. Allowing state loss lets it run even after the activity state is saved.
			transaction.commitNowAllowingStateLoss();
			addedFragmentList.clear();
		}
		// Only real selections reach onSelected. Reselection is ignored here, which is why select
		// calls onSelected itself for an already-selected tab.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override public void onTabSelected(TabLayout.Tab tab) {
				onSelected(tab.getPosition());
			}
			@Override public void onTabUnselected(TabLayout.Tab tab) { }
			@Override public void onTabReselected(TabLayout.Tab tab) { }
		});
		return this;
	}

	private void buildViewPager() {
		if (pageViewList != null) {
			viewPager.setAdapter(new PagerAdapter() {
				@Override public int getCount() { return pageViewList.size(); }
				// Each page view serves as its own key object, so identity comparison is enough.
				@Override public boolean isViewFromObject(View view, Object object) { return view == object; }
				@Override public Object instantiateItem(ViewGroup container, int position) {
					View pageView = pageViewList.get(position);
					// The view is detached first so it can be added to the pager even if it
					// started inside another layout.
					UiUtils.clearParent(pageView);
					container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					return pageView;
				}
				@Override public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
		} else {
			// Fragment pages are served by a state adapter backed by the activity's support
			// FragmentManager.
			viewPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
				@Override public Fragment getItem(int position) { return fragmentList.get(position); }
				@Override public int getCount() { return fragmentList.size(); }
			});
		}
		// On a rebuild the previous page listener is removed, so only one listener maps pages to
		// tabs.
		if (onPageChangeListener != null) {
			viewPager.removeOnPageChangeListener(onPageChangeListener);
		}
		onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				TabLayout.Tab tab = tabLayout.getTabAt(position);
				// Selecting the tab fires onTabSelected, which calls setCurrentItem with the same
				// index. The check stops that loop when the tab already matches, for example after
				// a tap set the page.
				if (!tab.isSelected()) {
					tab.select();
				}
			}
		};
		viewPager.addOnPageChangeListener(onPageChangeListener);
	}

	private FragmentManager getFragmentManager() {
		// The TabLayout's context must be a FragmentActivity, or the cast throws.
		return ((FragmentActivity) tabLayout.getContext()).getSupportFragmentManager();
	}

	/** 选中指定的标签并显示对应的页面 */
	public void select(int index) {
		// The index must be between 0 and tab count minus 1. getTabAt returns null outside that
		// range.
		TabLayout.Tab tab = tabLayout.getTabAt(index);
		// TabLayout sends a reselect to onTabReselected, which is ignored, so onSelected is called
		// directly. Example: select(2) twice goes through tab.select() the first time and this
		// branch the second.
		if (tab.isSelected()) {
			onSelected(index);
		} else {
			tab.select();
		}
	}

	private void onSelected(int index) {
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
		} else {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// Every fragment is visited. The chosen one is added on its first visit and shown
			// afterwards, and any other added fragment is hidden. Example with A, B and C:
			// select(0) adds A, select(2) adds C and hides A, then select(0) shows A and hides C.
			// B is never added.
			for (int i = 0; i < fragmentList.size(); i++) {
				Fragment fragment = fragmentList.get(i);
				if (i == index) {
					if (!addedFragmentList.contains(fragment)) {
						transaction.add(containerId, fragment);
						addedFragmentList.add(fragment);
					} else {
						transaction.show(fragment);
					}
				} else if (addedFragmentList.contains(fragment)) {
					transaction.hide(fragment);
				}
			}
			transaction.commitNowAllowingStateLoss();
		}
		// Listeners run after the page switch, in registration order, in both modes.
		for (OnTabSelectedListener onTabSelectedListener : onTabSelectedListenerList) {
			onTabSelectedListener.onTabSelected(index);
		}
	}
}
