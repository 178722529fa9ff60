/*
 * Callback that receives the index of a newly selected tab.
 */
package com.solravia.android.extra.linkage;

public interface OnTabSelectedListener {
	public void onTabSelected(int tabIndex);
}
