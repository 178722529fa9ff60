/*
 * Minimal dialog contract. Callers show and dismiss the dialog, and read its Android Context and
 * string id.
 */
package com.solravia.android.controls.dialog;

import android.content.Context;

/**
 * Dialog的规范
 */
public interface IDialog {
    // -----------------------------------------------------------------------------------------------------------------
    void show();
    void dismiss();
    // -----------------------------------------------------------------------------------------------------------------
    Context getDialogContext();
    String getDialogId();
}
