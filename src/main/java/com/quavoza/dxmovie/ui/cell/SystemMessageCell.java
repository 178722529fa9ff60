/*
 * Shows one system message from a SystemMessageCM: its title, its creation time, and its content.
 * bind casts and stores the view model and fills the three text views. The content string goes
 * through the HTML parser, so markup in it renders as styled text.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.SystemMessageCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_system_message_item)
public class SystemMessageCell extends BaseCell {
    @ViewById(id = R.id.sysMsgTitleTV)
    private TextView sysMsgTitleTV;
    @ViewById(id = R.id.sysMsgTimeTV)
    private TextView sysMsgTimeTV;
    @ViewById(id = R.id.sysMsgContentTV)
    private TextView sysMsgContentTV;
    @ViewById(id = R.id.seeDetailsLL)
    private LinearLayout seeDetailsLL;

    private SystemMessageCM cm;

    public SystemMessageCell(Context context) {
        super(context);
        init(context, null);
    }

    public SystemMessageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void bind(IViewModel vm) {
        // The cast throws ClassCastException if this cell is bound to any other view model type.
        this.cm = (SystemMessageCM) vm;

        sysMsgTitleTV.setText(cm.msg.messageTitle);
        sysMsgTimeTV.setText(cm.msg.createTime);
        // fromHtml turns tags such as bold or line breaks into spans, so the view shows formatted
        // text rather than raw markup.
        sysMsgContentTV.setText(Html.fromHtml(cm.msg.content));
    }

    @ViewClick(ids = R.id.seeDetailsLL)
    private void seeDetailsLL(View v){}
}
