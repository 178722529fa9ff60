/*
 * Dialog content made of an icon and a text line. The icon spins while the view is attached to a
 * window and stops when it is detached, and setTipMessage fills the text.
 */
package com.solravia.android.task.task_extension.default_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravia.android.R;
import com.solravia.android.task.task_extension.transponder.ITipView;

/**
 * 对话框的进度内容：旋转的图标加提示文字
 */
public class DialogProcessAnimateView extends FrameLayout implements ITipView {
    private ImageView loadingIV;
    private TextView loadingTV;

    public DialogProcessAnimateView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ulfy_android_dialog_process_animate, this);
        loadingIV = findViewById(R.id.ulfyAndroidLoadingIV);
        loadingTV = findViewById(R.id.ulfyAndroidLoadingTV);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot sits at half the icon's own width and height, so the icon turns about its
        // centre. One full turn takes 1000 ms, repeats without end and runs at even speed because
        // of the linear interpolator.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingIV.startAnimation(rotate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing before the superclass detach stops the endless animation. A later attach starts
        // a fresh one in onAttachedToWindow.
        loadingIV.clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setTipMessage(Object message) {
        // A null message keeps the current text.
        if (message != null) {
            loadingTV.setText(message.toString());
        }
    }
}
