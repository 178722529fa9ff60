/*
 * Renders one recommended movie tile: bind loads the cover into movieIV with a small placeholder
 * while it loads, then fills the name and a play-count label from the bound GussYouLikeCM's movie.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.GussYouLikeCM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_guss_you_like)
public class GussYouLikeCell extends BaseView {

	@ViewById(id = R.id.movieIV)
	private ImageView movieIV;

	@ViewById(id = R.id.movieTV)
	private TextView movieTV;

	@ViewById(id = R.id.movieTimesTV)
	private TextView movieTimesTV;

	private GussYouLikeCM cm;

	public GussYouLikeCell(Context context) {
		super(context);
		init(context, null);
	}

	public GussYouLikeCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * There is nothing extra to set up here. Both constructors call this after the superclass
	 * constructor has run.
	 */
	private void init(Context context, AttributeSet attrs) {

	}

	@Override
	public void bind(IViewModel model) {
		this.cm = (GussYouLikeCM) model;
		ImageUtils.loadImage(cm.movie.coverImage, R.drawable.placeholder_small, movieIV);
		movieTV.setText(cm.movie.name);
		// %d needs an integer playTimes, or String.format throws. For example, 1200 becomes "1200"
		// followed by the fixed suffix, formatted in the default locale.
		movieTimesTV.setText(String.format("%d次播放", cm.movie.playTimes));
	}

}
