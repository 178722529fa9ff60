/*
 * Reports to one listener whether every given EditText holds at least one character. The
 * constructor attaches one shared TextWatcher to every field, then reports once right away, so the
 * listener gets the starting state before any typing. After that, each text change rescans all
 * fields.
 */
package com.solravia.android.extra.linkage;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** 多个输入框是否都有内容的联动：创建时和任一输入框内容改变时回调是否都不为空，常用于控制提交按钮是否可用 */
public final class MultiEditTextNotEmptyLinkage {
	private OnEditChangeListener onEditChangeListener;
	private EditText[] editTexts;

	public MultiEditTextNotEmptyLinkage(OnEditChangeListener onEditChangeListener, EditText... editTexts) {
		this.onEditChangeListener = onEditChangeListener;
		this.editTexts = editTexts;
		TextWatcher textWatcher = new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override public void afterTextChanged(Editable s) {
				notifyEditChange();
			}
		};
		for (EditText editText : editTexts) {
			editText.addTextChangedListener(textWatcher);
		}
		notifyEditChange();
	}

	private void notifyEditChange() {
		boolean isAllNotEmpty = true;
		for (EditText editText : editTexts) {
			// The &= keeps false once any field is empty. With no fields passed, the result stays
			// true.
			isAllNotEmpty &= editText.length() > 0;
		}
		// The listener is called after every change, even when the combined result has not changed
		// since the last call.
		onEditChangeListener.onAllEditChange(isAllNotEmpty);
	}

	public interface OnEditChangeListener {
		public void onAllEditChange(boolean isAllNotEmpty);
	}
}
