/*
 * Displays one comment message: bind casts the model to CommentMsgCM and copies the nickname,
 * creation date and body of its msg into three text views.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.CommentMsgCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_comment_message)
public class CommentMsgCell extends BaseCell {
	@ViewById(id = R.id.nameTV)
	private TextView nameTV;

	@ViewById(id = R.id.timeTV)
	private TextView timeTV;

	@ViewById(id = R.id.contentTV)
	private TextView contentTV;

	private CommentMsgCM cm;

	public CommentMsgCell(Context context) { super(context); init(context, null); }
	public CommentMsgCell(Context context, AttributeSet attrs) { super(context, attrs); init(context, attrs); }
	private void init(Context context, AttributeSet attrs) { }

	@Override
	public void bind(IViewModel model) {
		// The model is kept in cm. A model that is not a CommentMsgCM fails this cast, and a null
		// msg fails on the next line.
		this.cm = (CommentMsgCM) model;
		this.nameTV.setText(cm.msg.nickName);
		this.timeTV.setText(cm.msg.createDate);
		// The message body comes from the field named comtent, spelled as it stands.
		this.contentTV.setText(cm.msg.comtent);
	}
}
