/*
 * Puts a string, or a TextView's current text, on the system clipboard as plain text. In copy mode
 * it shows a toast and returns the text unchanged. In any other mode it returns an empty string.
 */
package com.solravia.android.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

/**
 * Ex：TextCopyUtils.getSelectText(context, getBinding().textView.getText().toString(), SelectMode.COPY)
 * 将文字放入剪贴板，复制模式返回原文字，剪切模式返回空字符串
 */
public class TextCopyUtils {
    /**
     * Reads the view's text, then acts the same as getSelectText.
     */
    public static String getSelectTextView(Context context, TextView view, SelectMode selectMode) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = view.getText().toString();
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
        // Any mode other than COPY, including null, takes the else branch, so no toast is shown.
        if (selectMode == SelectMode.COPY) {
            UiUtils.show("内容已经复制");
        } else {
            // Replacing the whole string with "" always gives "", for example "abc" becomes "".
            // The clipboard was already set above, so cut still copies the text.
            text = text.replace(text, "");
        }
        return text;
    }

    public static String getSelectText(Context context, String text, SelectMode selectMode) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
        if (selectMode == SelectMode.COPY) {
            UiUtils.show("内容已经复制");
        } else {
            text = text.replace(text, "");
        }
        return text;
    }

    public enum SelectMode {
        COPY, CUT
    }
}
