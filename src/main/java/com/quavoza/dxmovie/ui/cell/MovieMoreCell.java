/*
 * Shows a group of movies in a nested list. The adapter is attached once during construction. Each
 * bind sets the list's placeholder count, swaps in the model's movie list and tells the adapter to
 * refresh.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieMoreCM;
import com.quavoza.dxmovie.application.cm.ShouyePageMovieCM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_movie_more)
public class MovieMoreCell extends BaseView {

    @ViewById(id = R.id.movieLVL)
    private ListViewLayout movieLVL;

    private MovieMoreCM cm;

    /**
     * There is one adapter per cell, created with the field so that init can attach it. Later
     * binds only replace its data.
     */
    private SingleAdapter<ShouyePageMovieCM> adapter = new SingleAdapter<>();

    public MovieMoreCell(Context context) {
        super(context);
        init(context, null);
    }

    public MovieMoreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // This relies on movieLVL already being injected when the superclass constructor returns;
        // otherwise this call would fail.
        movieLVL.setAdapter(adapter);
    }

    @Override
    public void bind(IViewModel model) {
        this.cm = (MovieMoreCM) model;
        // The placeholder count comes from cm.groupSize and is set before the data is swapped and
        // the adapter is notified.
        movieLVL.setPlaceHolderCount(cm.groupSize);
        adapter.setData(cm.cmList);
        // The explicit notify after setData is what makes the list redraw from cm.cmList.
        adapter.notifyDataSetChanged();
    }
}
