/*
 * Shows one saved collection with a pick icon for multi-select. bind copies the model's showPick
 * and pick flags onto the icon and fills the cover and name. Tapping the icon flips pick on the
 * MyCollectionCM itself, so the selection lives in the model, and each toggle posts a
 * MyCollectionView.OnPickEvent on the bus.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MyCollectionCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.quavoza.dxmovie.ui.view.MyCollectionView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_collection_cell)
public class MyCollectionCell extends BaseCell {
    private MyCollectionCM cm;
    @ViewById(id = R.id.pickIV)
    private ImageView pickIV;
    @ViewById(id = R.id.movieIV)
    private ImageView movieIV;
    @ViewById(id = R.id.nameTV)
    private TextView nameTV;

    public MyCollectionCell(Context context) {
        super(context);
        init(context, null);
    }

    public MyCollectionCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel model) {
        cm = (MyCollectionCM) model;
        // Visibility and drawable are both set on every bind, so a cell bound again never shows
        // another item's pick state.
        pickIV.setVisibility(cm.showPick ? VISIBLE : GONE);
        pickIV.setImageResource(cm.pick ? R.drawable.pick_true : R.drawable.pick_false);
        ImageUtils.loadImage(cm.movieCollection.coverImage, movieIV);
        nameTV.setText(cm.movieCollection.name);
    }

    @ViewClick(ids = {R.id.pickIV})
    private void pickIV(View v) {
        // The flag changes before the event is posted, so subscribers that read the models see the
        // new value. The icon is repainted here because no rebind happens on a tap.
        cm.pick = !cm.pick;
        pickIV.setImageResource(cm.pick ? R.drawable.pick_true : R.drawable.pick_false);
        BusUtils.post(getContext(), new MyCollectionView.OnPickEvent());
    }
}
