/*
 * Ties an EditText to a clear button. A text watcher shows the button only while there is text,
 * and clicking the button empties the field and then calls the optional OnClearListener.
 */
package com.solravia.android.extra.linkage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/** 输入框与清除按钮的联动：有内容时显示清除按钮，点击清除按钮清空输入框 */
public final class EditTextClearLinkage {
	private EditText editText;
	private View clearView;
	private OnClearListener onClearListener;

	public EditTextClearLinkage(EditText editText, View clearView) {
		this.editText = editText;
		this.clearView = clearView;
		init();
	}

	private void init() {
		// Sets the starting state from any text already in the field.
		updateClearView();
		editText.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override public void afterTextChanged(Editable s) {
				updateClearView();
			}
		});
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Emptying the text fires afterTextChanged, so the button is hidden before onClear
				// runs.
				editText.setText("");
				if (onClearListener != null) {
					onClearListener.onClear(EditTextClearLinkage.this);
				}
			}
		});
	}

	private void updateClearView() {
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
		clearView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public EditTextClearLinkage setOnClearListener(OnClearListener onClearListener) {
		this.onClearListener = onClearListener;
		return this;
	}

	public interface OnClearListener {
		/** 点击清除按钮清空输入框之后回调 */
		public void onClear(EditTextClearLinkage editTextClearLinkage);
	}
}
