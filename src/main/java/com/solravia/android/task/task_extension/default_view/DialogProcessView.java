/*
 * A dialog body that inflates a progress-bar layout into itself and shows tip messages in its text
 * view through ITipView. It has only a single Context constructor, which both inflates the layout
 * and looks up the child views.
 */
package com.solravia.android.task.task_extension.default_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solravia.android.R;
import com.solravia.android.task.task_extension.transponder.ITipView;

public class DialogProcessView extends FrameLayout implements ITipView {
    private ProgressBar loadingPB;
    private TextView loadingTV;

    public DialogProcessView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ulfy_android_dialog_process, this);
        loadingPB = findViewById(R.id.ulfyAndroidLoadingPB);
        loadingTV = findViewById(R.id.ulfyAndroidLoadingTV);
    }

    @Override
    public void setTipMessage(Object message) {
        // A null message keeps the previous text. Any other object is displayed through its
        // toString value.
        if (message != null) {
            loadingTV.setText(message.toString());
        }
    }
}
