/*
 * Transponder that shows a modal progress dialog while a task runs and closes it on finish. The
 * dialog and its tip view are built once, on the first onStart, from the config; the config can be
 * swapped before that. Later starts only update the message and show the dialog again if it is
 * hidden. Fail and net-error show the data through UiUtils only when the config's tipError allows
 * it.
 */
package com.solravia.android.task.task_extension.transponder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solravia.android.R;
import com.solravia.android.UlfyConfig;
import com.solravia.android.utils.UiUtils;

/**
 * 任务进行时显示一个模态的进度对话框：开始时显示，失败时(tipError)提示信息，结束时关闭
 */
public class DialogProcesser extends Transponder {
    private Context context;
    private UlfyConfig.TransponderConfig.DialogProcesserConfig config = UlfyConfig.TransponderConfig.dialogProcesserConfig;
    private Dialog dialog;
    private ITipView tipView;

    public DialogProcesser(Context context) {
        this.context = context;
    }

    /**
     * A config set after the first onStart does not change the dialog already built, but tipError
     * is read from it on each failure.
     */
    public DialogProcesser setDialogProcesserConfig(UlfyConfig.TransponderConfig.DialogProcesserConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public void onStart(Object data) {
        if (dialog == null) {
            tipView = config.getLoadingView(context);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView((View) tipView);
            dialog.setCancelable(config.cancelable());
            dialog.setCanceledOnTouchOutside(config.touchOutsideDismiss());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(R.style.window_anim_fade);
                if (config.noBackground()) {
                    // noBackground removes the dimming behind the dialog; the window itself is
                    // already transparent.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        }
        tipView.setTipMessage(data);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onSuccess(Object data) {}

    @Override
    public void onFail(Object data) {
        if (config.tipError()) {
            UiUtils.show(data);
        }
    }

    @Override
    public void onFinish(Object data) {
        // A finish that comes before any start finds no dialog and does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onNetError(Object data) {
        if (config.tipError()) {
            UiUtils.show(data);
        }
    }
}
