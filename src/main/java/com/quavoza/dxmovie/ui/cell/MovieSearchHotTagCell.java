/*
 * Shows one hot tag: bind casts the model to MovieSearchHotTagCM and writes its hotTag into the
 * single text view.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieSearchHotTagCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

/**
 * One tag chip in a FlowLayout.
 */
@Layout(id = R.layout.cell_movie_search_hot_tag)
public class MovieSearchHotTagCell extends BaseCell {
	@ViewById(id = R.id.hotTagTV)
	private TextView hotTagTV;

	private MovieSearchHotTagCM cm;

	/**
	 * Both constructors call init, which is empty; the one without attributes passes null.
	 */
	public MovieSearchHotTagCell(Context context) { super(context); init(context, null); }
	public MovieSearchHotTagCell(Context context, AttributeSet attrs) { super(context, attrs); init(context, attrs); }
	private void init(Context context, AttributeSet attrs) { }

	@Override
	public void bind(IViewModel model) {
		// A model of any other type fails this cast with a ClassCastException.
		this.cm = (MovieSearchHotTagCM) model;
		this.hotTagTV.setText(cm.hotTag);
	}
}
