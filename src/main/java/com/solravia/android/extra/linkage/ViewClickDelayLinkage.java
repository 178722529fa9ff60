/*
 * Throttles clicks. click runs the listener, then blocks further runs until a runnable posted
 * after the configured delay re-enables it. Nothing runs until setOnClickListener supplies a
 * listener, and the delay defaults to 0.
 */
package com.solravia.android.extra.linkage;

import com.solravia.android.utils.UiUtils;

public class ViewClickDelayLinkage {
	private long delay;
	private boolean canClick = true;
	private OnClickListener onClickListener;

	public ViewClickDelayLinkage setOnClickListener(long delay, OnClickListener onClickListener) {
		this.delay = delay;
		this.onClickListener = onClickListener;
		return this;
	}

	public void click() {
		if (onClickListener != null && canClick) {
			onClickListener.onClick();
			canClick = false;
			UiUtils.uiHandler.postDelayed(new Runnable() {
				@Override public void run() {
					canClick = true;
				}
			}, delay);
		}
	}

	public interface OnClickListener {
		void onClick();
	}
}
