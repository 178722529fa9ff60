/*
 * Ties a password EditText to an ImageView toggle. isShow starts false, so the constructor's
 * update masks the text and shows hideRes. Each click flips isShow and reapplies the masking and
 * the image together, so they never disagree.
 */
package com.solravia.android.extra.linkage;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/** 密码输入框与显示/隐藏按钮的联动：开始时隐藏密码，点击按钮切换，按钮图片随之切换 */
public final class PasswordShowHideLinkage {
	private int showRes; // 密码显示时按钮的图片
	private int hideRes; // 密码隐藏时按钮的图片
	private EditText editText;
	private ImageView imageView;
	private boolean isShow;

	public PasswordShowHideLinkage(int showRes, int hideRes, EditText editText, ImageView imageView) {
		this.showRes = showRes;
		this.hideRes = hideRes;
		this.editText = editText;
		this.imageView = imageView;
		update();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				isShow = !isShow;
				update();
			}
		});
	}

	private void update() {
		editText.setTransformationMethod(isShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
		// setSelection(length) puts the cursor after the last character. For empty text that is
		// position 0.
		editText.setSelection(editText.length()); // 光标保持在末尾
		imageView.setImageResource(isShow ? showRes : hideRes);
	}
}
