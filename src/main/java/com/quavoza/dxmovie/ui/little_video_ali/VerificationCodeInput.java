/*
 * Builds six single-digit EditTexts in code and gives each two listeners. A TextWatcher moves
 * focus forward once a box gets a digit, and a key listener steps back on delete in an empty box.
 * All listeners share the boxes array and find their own box through a captured index. After every
 * non-empty edit the boxes are read in order, and once all hold a digit their joined text goes to
 * the listener.
 */
package com.quavoza.dxmovie.ui.little_video_ali;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框：一行 BOX_COUNT 个一位数字的输入框。输入一位后跳到下一个，在空框上删除时回到上一个；
 * 每一位都填满时回调 Listener.onComplete。
 */
public class VerificationCodeInput extends LinearLayout {
    /** 验证码位数 */
    public static final int BOX_COUNT = 6;
    private final EditText[] boxes = new EditText[BOX_COUNT];
    private Listener listener;

    public VerificationCodeInput(Context context) {
        super(context);
        init();
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 6dp converted to pixels, e.g. density 3 gives 18px on each side of every box.
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < BOX_COUNT; i++) {
            // Copied into a final local so each anonymous listener keeps its own box position.
            final int index = i;
            EditText box = new EditText(getContext());
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextSize(20);
            // Width 0 with weight 1 splits the row evenly among the boxes.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            boxes[i] = box;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box, as the delete handling below does, must not move focus or
                    // report completion.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box has no next box, so focus stays there.
                    if (index < BOX_COUNT - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    checkComplete();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 在空框上删除：清掉上一位并回到上一个框
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        boxes[index - 1].getText().clear();
                        boxes[index - 1].requestFocus();
                        // Returning true consumes the key; false lets the box handle delete
                        // itself.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void checkComplete() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : boxes) {
            // Stops at the first empty box, so the listener fires only when all six hold text,
            // e.g. 1,2,3,4,5,6 gives "123456".
            if (box.length() == 0) {
                return;
            }
            sb.append(box.getText());
        }
        // With no listener set, completion is dropped.
        if (listener != null) {
            listener.onComplete(sb.toString());
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onComplete(String content);
    }
}
