/*
 * Shows one play-history entry: bind takes the MeHistoryCM's playHistory and puts its cover image,
 * title and episode term into the three injected views.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MeHistoryCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_me_history)
public class MeHistoryCell extends BaseCell {
	@ViewById(id = R.id.historyIV)
	private ImageView historyIV;

	@ViewById(id = R.id.movieNameTV)
	private TextView movieNameTV;

	@ViewById(id = R.id.subsetTV)
	private TextView subsetTV;

	private MeHistoryCM cm;

	public MeHistoryCell(Context context) { super(context); init(context, null); }
	public MeHistoryCell(Context context, AttributeSet attrs) { super(context, attrs); init(context, attrs); }
	private void init(Context context, AttributeSet attrs) { }

	@Override
	public void bind(IViewModel model) {
		this.cm = (MeHistoryCM) model;
		// This loadImage overload takes no placeholder resource, unlike the image cells that pass
		// one, so the view shows nothing until the image arrives.
		ImageUtils.loadImage(this.cm.playHistory.coverImage, this.historyIV);
		this.movieNameTV.setText(this.cm.playHistory.name);
		// The term is shown exactly as the history record holds it.
		this.subsetTV.setText(this.cm.playHistory.term);
	}
}
