/*
 * Shows any View in a Dialog configured through Builder, and sizes and positions the window from
 * the builder's flags. The content view is detached from its old parent, made visible, and keeps
 * its own layout params, so a view from a host layout can be shown as it is. show and dismiss keep
 * DialogUtils in step. show first dismisses another dialog found under the same id and then
 * registers this one; dismiss unregisters before closing.
 */
package com.solravia.android.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solravia.android.controls.animator.IAnimator;
import com.solravia.android.utils.DialogUtils;
import com.solravia.android.utils.UiUtils;

/**
 * 普通对话框：显示任意一个View(可以是宿主布局中的View，显示前会先从原父容器中移出)
 * 显示时以dialogId登记到DialogUtils，可通过DialogUtils.dismissDialog(id)关闭；同id的旧对话框会先被关闭
 */
public class NormalDialog extends Dialog implements IDialog {
    /**
     * 默认id，DialogUtils.dismissDialog()关闭的就是它
     */
    public static final String DEFAULT_DIALOG_ID = "__ULFY_MAIN_DIALOG_ID__";
    /**
     * Set from Builder, defaulting to DEFAULT_DIALOG_ID, and used for lookups through DialogUtils.
     */
    private String dialogId;

    private NormalDialog(Builder builder) {
        super(builder.context);
        this.dialogId = builder.dialogId;
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UiUtils.clearParent(builder.contentView);
        builder.contentView.setVisibility(View.VISIBLE); // 宿主布局中隐藏着的View也要显示出来
        ViewGroup.LayoutParams params = builder.contentView.getLayoutParams(); // 保留View在布局中的大小
        // Without layout params, the content fills the window.
        setContentView(builder.contentView, params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(builder.touchOutsideDismiss);
        // Runs after setCanceledOnTouchOutside because enabling outside-touch dismissal makes the
        // dialog cancelable again. This order lets a false value here win.
        setCancelable(builder.cancelable);
        Window window = getWindow();
        // The transparent window background leaves only the content view's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // fullDialog takes precedence over bottom placement. Any other animation id keeps the
        // default window size and gravity.
        if (builder.fullDialog) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (builder.dialogAnimationId == IAnimator.WINDOW_ANIM_BOTTOM_ID) {
            window.setGravity(Gravity.BOTTOM); // 从底部弹出的对话框贴底铺满宽度
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 0 keeps the default window animation.
        if (builder.dialogAnimationId != 0) {
            window.setWindowAnimations(builder.dialogAnimationId);
        }
    }

    @Override public void show() {
        IDialog oldDialog = DialogUtils.getDialog(dialogId);
        // Showing the same instance again does not dismiss it; it is just registered again.
        if (oldDialog != null && oldDialog != this) {
            oldDialog.dismiss();
        }
        DialogUtils.addDialog(this);
        super.show();
    }

    @Override public void dismiss() {
        // Unregisters before closing, so a later lookup by id no longer finds this dialog.
        DialogUtils.removeDialog(this);
        super.dismiss();
    }

    @Override public Context getDialogContext() {
        return getContext();
    }

    @Override public String getDialogId() {
        return dialogId;
    }

    public static class Builder {
        private Context context;
        private View contentView;
        /**
         * Dialogs built without setDialogId share this id, so showing one closes any other dialog
         * with the default id.
         */
        private String dialogId = DEFAULT_DIALOG_ID;
        private boolean touchOutsideDismiss = true;
        private boolean cancelable = true;
        private int dialogAnimationId;
        private boolean fullDialog;

        public Builder(Context context, View contentView) {
            this.context = context;
            this.contentView = contentView;
        }

        public Builder setDialogId(String dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        /** 点击对话框外部是否关闭，默认关闭 */
        public Builder setTouchOutsideDismiss(boolean touchOutsideDismiss) {
            this.touchOutsideDismiss = touchOutsideDismiss;
            return this;
        }

        /** 返回键是否关闭，默认关闭；为false时点击外部也不关闭 */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** 窗口动画的style，如IAnimator.WINDOW_ANIM_BOTTOM_ID */
        public Builder setDialogAnimationId(int dialogAnimationId) {
            this.dialogAnimationId = dialogAnimationId;
            return this;
        }

        /** 是否铺满全屏 */
        public Builder setFullDialog(boolean fullDialog) {
            this.fullDialog = fullDialog;
            return this;
        }

        public NormalDialog build() {
            return new NormalDialog(this);
        }
    }
}
