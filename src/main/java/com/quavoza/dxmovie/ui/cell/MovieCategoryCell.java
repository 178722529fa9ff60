/*
 * Draws one category tab whose look depends on cm.select. A selected tab gets the main colour and
 * a shaped background; an unselected tab gets black text and no background.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieCategoryCM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_movie_category)
public class MovieCategoryCell extends BaseView {
	@ViewById(id = R.id.categoryTV)
	private TextView categoryTV;

	private MovieCategoryCM cm;

	public MovieCategoryCell(Context context) {
		super(context);
		init(context, null);
	}

	public MovieCategoryCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
	}

	@Override
	public void bind(IViewModel model) {
		this.cm = (MovieCategoryCM) model;
		this.categoryTV.setText(cm.name);
		// Resources.getColor(int) resolves the colour resource without a theme.
		this.categoryTV.setTextColor(cm.select ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.black));
		if (cm.select) {
			this.categoryTV.setBackgroundResource(R.drawable.shape_movie_category_true);
		} else {
			// The background is cleared so that a view bound earlier as selected does not keep the
			// highlight shape.
			this.categoryTV.setBackground(null);
		}
	}
}
