/*
 * Shows one episode choice in a picker. The text is the subset's term, coloured with the main
 * colour when cm.picked is true and with the color_grey_3C3C3C resource otherwise.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieDetailsPickCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_movie_details_pick)
public class MovieDetailsPickCell extends BaseCell {
	@ViewById(id = R.id.pickTV)
	private TextView pickTV;

	private MovieDetailsPickCM cm;

	public MovieDetailsPickCell(Context context) { super(context); init(context, null); }
	public MovieDetailsPickCell(Context context, AttributeSet attrs) { super(context, attrs); init(context, attrs); }
	private void init(Context context, AttributeSet attrs) { }

	@Override
	public void bind(IViewModel model) {
		this.cm = (MovieDetailsPickCM) model;
		// Only the text colour depends on picked; the text itself is set the same way in both
		// states.
		this.pickTV.setTextColor(cm.picked ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.color_grey_3C3C3C));
		this.pickTV.setText(cm.subset.term);
	}
}
