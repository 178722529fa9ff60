/*
 * Collapses a TextView to a fixed number of lines and expands it to its full line count on demand.
 * The constructor caps max lines and arms a pre-draw listener. Once a layout exists, that listener
 * measures the unrestricted line count, sets the current count, and fires onInit and onFlex.
 * update re-arms the same measurement after text or style changes. flex, expend and flexOrExpend
 * only change max lines and notify the listener, leaving any hiding or swapping of views to the
 * callback.
 */
package com.solravia.android.extra.linkage;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/** 一个TextView的折叠和展开效果的联动 只负责处理联动效果，自己不会显示或隐藏，对TextView的替换和隐藏请在回调中处理 */
public final class TextViewFlexLinkage {
	private TextView textView; // 要处理的TextView
	/**
	 * Full line count measured without the max-lines cap; it is 0 when the view or any ancestor is
	 * not visible.
	 */
	private int orginalLineCount;
	private int flexLineCount; // 折叠的行数
	private int currentLineCount; // 当前的行数
	/**
	 * Set by the first successful measurement; update and isCanFlex both depend on it.
	 */
	private boolean isInit;
	private OnFlexListener onFlexListener;
	private ViewTreeObserver.OnPreDrawListener updateListener;

	public TextViewFlexLinkage(TextView textView, int flexLineCount, OnFlexListener onFlexListener) {
		if (textView == null) { throw new NullPointerException("TextView can not be null"); }
		if (flexLineCount <= 0) { throw new IllegalArgumentException("flex line max large than zero"); }
		this.textView = textView;
		this.flexLineCount = flexLineCount;
		this.onFlexListener = onFlexListener;
		init();
	}

	private void init() {
		if (textView.getEllipsize() == null) {
			textView.setEllipsize(TextUtils.TruncateAt.END); // 没有省略符号就设置为尾部显示省略符号
		}
		textView.setMaxLines(flexLineCount);
		textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				final int tempOrginalLineCount = getOrginalLineCount();
				// While no layout exists the listener stays attached and retries on the next
				// pre-draw; returning true lets the draw go ahead.
				if (tempOrginalLineCount != -1) { // 只有返回真实的行数才移除监听
					isInit = true;
					orginalLineCount = tempOrginalLineCount;
					// The current count is the smaller of the two: with a flex count of 3, five
					// measured lines give 3 and two measured lines give 2.
					if (orginalLineCount > flexLineCount) {
						currentLineCount = flexLineCount;
					} else {
						currentLineCount = orginalLineCount;
					}
					if (onFlexListener != null) {
						onFlexListener.onInit(TextViewFlexLinkage.this);
						onFlexListener.onFlex(TextViewFlexLinkage.this);
					}
					textView.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});
	}

	/** 更新TextView的内容和样式，在TextView的样式或者内容改变的时候调用 */
	public void update() {
		if (isInit) { // 只有init过才能调update
			textView.setMaxLines(flexLineCount); // 更新之后再让折叠
			// Drops an update listener still pending from a previous call, so only one measurement
			// is waiting.
			textView.getViewTreeObserver().removeOnPreDrawListener(updateListener);
			updateListener = new ViewTreeObserver.OnPreDrawListener() {
				public boolean onPreDraw() {
					final int tempOrginalLineCount = getOrginalLineCount();
					if (tempOrginalLineCount != -1) { // 只有返回真实的行数才移除监听
						orginalLineCount = tempOrginalLineCount;
						if (TextViewFlexLinkage.this.orginalLineCount > flexLineCount) {
							currentLineCount = flexLineCount;
						} else {
							currentLineCount = TextViewFlexLinkage.this.orginalLineCount;
						}
						if (onFlexListener != null) {
							onFlexListener.onInit(TextViewFlexLinkage.this);
							onFlexListener.onFlex(TextViewFlexLinkage.this);
						}
						textView.getViewTreeObserver().removeOnPreDrawListener(this);
					}
					return true;
				}
			};
			textView.getViewTreeObserver().addOnPreDrawListener(updateListener);
		}
	}

	/** 获取TextView的行数，返回-1表示Layout未生成 */
	private int getOrginalLineCount() {
		int orginalLineCount = 0;

		if (!isViewInheritanceVisiable(textView)) { // 有一个不可见则行数记为0
			orginalLineCount = 0;
		} else {
			final Layout textViewLayout = textView.getLayout();
			if (textViewLayout == null) { // Layout还未生成
				orginalLineCount = -1;
			} else {
				// 用完整文本重新排版，计算不受最大行数限制的实际行数
				final StaticLayout layout = new StaticLayout(textView.getText(), textViewLayout.getPaint(), textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight(), textViewLayout.getAlignment(), textViewLayout.getSpacingMultiplier(), textViewLayout.getSpacingAdd(), true);
				orginalLineCount = layout.getLineCount();
			}
		}

		return orginalLineCount;
	}

	/** 判断TextView及所有父控件是否为Visiable */
	private boolean isViewInheritanceVisiable(View view) {
		final boolean visiable;
		final ViewParent parent = view.getParent();
		// The recursion stops at the first parent that is not a View, so every view from the
		// TextView up to the root must be VISIBLE.
		if (parent == null || !(parent instanceof View)) {
			visiable = view.getVisibility() == View.VISIBLE;
		} else {
			final boolean isParentVisiable = isViewInheritanceVisiable((View) parent);
			if (isParentVisiable == false) {
				visiable = false;
			} else {
				visiable = view.getVisibility() == View.VISIBLE;
			}
		}
		return visiable;
	}

	public void flexOrExpend() {
		if (!isCanFlex()) { // 不可折叠则不处理
			return;
		}
		if (isFlex()) { // 折叠状态则展开
			expend();
		} else {
			flex();
		}
	}

	/** 折叠要显示的行数 */
	public void flex() {
		if (!isFlex()) { // 非折叠状态则更新当前行为折叠行数
			currentLineCount = flexLineCount;
			textView.setMaxLines(flexLineCount);
			if (onFlexListener != null) {
				onFlexListener.onFlex(this);
			}
		}
	}

	/** 展开要显示的行数 */
	public void expend() {
		if (isFlex()) { // 折叠状态则更新当前行为原始行数
			// Expanding sets max lines to the measured count; for example, five-line text shown as
			// 3 lines is opened to 5.
			currentLineCount = orginalLineCount;
			textView.setMaxLines(orginalLineCount);
			if (onFlexListener != null) {
				onFlexListener.onFlex(this);
			}
		}
	}

	/** 是否折叠 */
	public boolean isFlex() {
		// When the measured count equals the flex count this returns true even though isCanFlex is
		// false; a hidden view measures 0 and returns false.
		return currentLineCount > 0 && currentLineCount == flexLineCount; // 现在是折叠状态的区分方式：当前行数存在且==折叠行数
	}

	/** 是否可以折叠 */
	public boolean isCanFlex() {
		return isInit && orginalLineCount > flexLineCount; // 可以折叠的条件：初始化结束&&实际行数>折叠总行数
	}

	public interface OnFlexListener { // 方便更改文字提示的回调
		public void onInit(TextViewFlexLinkage textViewFlexLinkage);
		public void onFlex(TextViewFlexLinkage textViewFlexLinkage);
	}
}
