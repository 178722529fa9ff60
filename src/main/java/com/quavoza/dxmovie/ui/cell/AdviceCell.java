/*
 * Shows one selectable advice question as a rounded, outlined label, and the pick flag chooses a
 * single colour that is used for both the text and the outline.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.AdviceCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.DrawableUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_advice)
public class AdviceCell extends BaseCell {
	@ViewById(id = R.id.nameTV)
	private TextView nameTV;

	private AdviceCM cm;

	public AdviceCell(Context context) { super(context); init(context, null); }
	public AdviceCell(Context context, AttributeSet attrs) { super(context, attrs); init(context, attrs); }
	private void init(Context context, AttributeSet attrs) { }

	@Override
	public void bind(IViewModel model) {
		// The model must be an AdviceCM, or this cast throws ClassCastException.
		this.cm = (AdviceCM) model;
		this.nameTV.setText(cm.question);
		this.nameTV.setTextColor(Color.parseColor(cm.pick ? "#FE4562" : "#B7B7B7"));
		// A 100dp corner radius on a short label makes the outline a pill shape. The stroke uses
		// the same colour test as the text, so a picked question is highlighted in both.
		this.nameTV.setBackground(DrawableUtils.gradientBuilder().shapeRectangle().cornerDp(100).strokeDp(1, cm.pick ? "#FE4562" : "#B7B7B7").build());
	}
}
