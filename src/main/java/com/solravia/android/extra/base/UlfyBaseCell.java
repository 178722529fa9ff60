package com.solravia.android.extra.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表Cell
 */
public abstract class UlfyBaseCell extends UlfyBaseView {

	/**
	 * Adds no behaviour; both constructors only forward to UlfyBaseView.
	 */
	public UlfyBaseCell(Context context) {
		super(context);
	}

	public UlfyBaseCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
