/*
 * Shows one submitted feedback item together with its reply. bind reads cm.messageAdvice and fills
 * six text views: the problem type after a fixed label, the status in parentheses, the question
 * text and its time, then the reply and the reply time.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MessageAdviceCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_message_advice)
public class MessageAdviceCell extends BaseCell {

	@ViewById(id = R.id.statusTV)
	private TextView statusTV;

	@ViewById(id = R.id.typeTV)
	private TextView typeTV;

	@ViewById(id = R.id.questionTV)
	private TextView questionTV;

	@ViewById(id = R.id.questionTimeTV)
	private TextView questionTimeTV;

	@ViewById(id = R.id.replyContentTV)
	private TextView replyContentTV;

	@ViewById(id = R.id.replyTimeTV)
	private TextView replyTimeTV;

	private MessageAdviceCM cm;

	public MessageAdviceCell(Context context) { super(context); init(context, null); }
	public MessageAdviceCell(Context context, AttributeSet attrs) { super(context, attrs); init(context, attrs); }
	private void init(Context context, AttributeSet attrs) { }

	@Override
	public void bind(IViewModel model) {
		this.cm = (MessageAdviceCM) model;
		// String concatenation turns a null problem into the text "null" after the label instead
		// of failing.
		typeTV.setText("反馈类型：" + cm.messageAdvice.problem);
		// For example, status "done" is shown as "(done)".
		statusTV.setText("(" + cm.messageAdvice.status + ")");
		questionTV.setText(cm.messageAdvice.description);
		questionTimeTV.setText(cm.messageAdvice.createTime);
		// The reply fields are set even when there is no reply yet. A null value gives the
		// TextView empty text.
		replyContentTV.setText(cm.messageAdvice.reply);
		replyTimeTV.setText(cm.messageAdvice.replyTime);
	}
}
