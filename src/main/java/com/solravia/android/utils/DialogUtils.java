/*
 * Keeps a registry of shown dialogs keyed by dialog id. Dialogs register themselves on show and
 * unregister on dismiss, so callers can find or close a dialog by id alone. The remaining methods
 * show a simple alert or a bottom quick-pick list. The quick pick is built from the view supplied
 * by UlfyConfig and shown in a NormalDialog with the bottom window animation.
 */
package com.solravia.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.solravia.android.UlfyConfig;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.controls.animator.IAnimator;
import com.solravia.android.controls.dialog.IDialog;
import com.solravia.android.controls.dialog.NormalDialog;
import com.solravia.android.controls.dialog.default_view.IQuickPickView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对话框工具类：按id管理正在显示的对话框
 */
public final class DialogUtils {
    /**
     * One entry per id: showing a second dialog with the same id replaces the earlier entry.
     */
    private static final Map<String, IDialog> dialogMap = new HashMap<>();

    /** 登记正在显示的对话框(对话框show时调用) */
    public static void addDialog(IDialog dialog) {
        dialogMap.put(dialog.getDialogId(), dialog);
    }

    /** 取消登记(对话框dismiss时调用) */
    public static void removeDialog(IDialog dialog) {
        // The identity check keeps an older dialog's dismiss from unregistering a newer dialog
        // that reused its id.
        if (dialogMap.get(dialog.getDialogId()) == dialog) {
            dialogMap.remove(dialog.getDialogId());
        }
    }

    /** 正在显示的指定id的对话框，没有时为null */
    public static IDialog getDialog(String dialogId) {
        return dialogMap.get(dialogId);
    }

    /** 关闭指定id的对话框，没有时不处理 */
    public static void dismissDialog(String dialogId) {
        IDialog dialog = dialogMap.get(dialogId);
        if (dialog != null) {
            // Only the dialog is asked to dismiss; the map entry is cleared when removeDialog is
            // called for it.
            dialog.dismiss();
        }
    }

    /** 关闭默认id的对话框 */
    public static void dismissDialog() {
        dismissDialog(NormalDialog.DEFAULT_DIALOG_ID);
    }

    /** 只有一个确定按钮的提示框 */
    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }

    public static void showQuickPick(Context context, String title, ListViewLayout.OnItemClickListener onItemClickListener, CharSequence... data) {
        // Varargs are wrapped into a list and passed to the list version.
        showQuickPick(context, title, onItemClickListener, Arrays.asList(data));
    }

    /**
     * 从底部弹出的快速选择框(默认id)，点击一项后先关闭再回调，回调的item是QuickPickCM
     */
    public static void showQuickPick(Context context, String title, final ListViewLayout.OnItemClickListener onItemClickListener, List<CharSequence> data) {
        IQuickPickView quickPickView = UlfyConfig.DialogConfig.quickPickConfig.getQuickPickView(context);
        quickPickView.setTitle(title).setData(data).setOnItemClickListener(new ListViewLayout.OnItemClickListener() {
            @Override public void onItemClick(ListViewLayout parent, View view, int position, Object item, long itemId) {
                // Closes whatever dialog is registered under the default id, and does so before
                // the caller's listener runs.
                dismissDialog();
                onItemClickListener.onItemClick(parent, view, position, item, itemId);
            }
        });
        new NormalDialog.Builder(context, (View) quickPickView).setDialogAnimationId(IAnimator.WINDOW_ANIM_BOTTOM_ID).build().show();
    }
}
