/*
 * Lists one play-history entry with an optional pick icon. bind fills the cover, the name, a time
 * formatted from playHistory.second and a progress line built from term and donePercent, and it
 * sets the pick icon from the model. Tapping the icon flips pick on the PlayHistoryCM, repaints
 * the icon and posts PlayHistoryView.OnPickEvent, so the selection state lives in the shared
 * model.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.PlayHistoryCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.quavoza.dxmovie.ui.view.PlayHistoryView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.DateUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.cell_play_history)
public class PlayHistoryCell extends BaseCell {
    private PlayHistoryCM cm;
    @ViewById(id = R.id.pickIV)
    private ImageView pickIV;
    @ViewById(id = R.id.movieIV)
    private ImageView movieIV;
    @ViewById(id = R.id.nameTV)
    private TextView nameTV;
    @ViewById(id = R.id.statusTV)
    private TextView statusTV;
    @ViewById(id = R.id.timeTV)
    private TextView timeTV;

    public PlayHistoryCell(Context context) {
        super(context);
        init(context, null);
    }

    public PlayHistoryCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel model) {
        cm = (PlayHistoryCM) model;
        // showPick decides whether the icon appears at all, and pick chooses the checked or
        // unchecked drawable. Both are reapplied on every bind, so a rebound cell cannot keep
        // stale selection state.
        pickIV.setVisibility(cm.showPick ? VISIBLE : GONE);
        pickIV.setImageResource(cm.pick ? R.drawable.pick_true : R.drawable.pick_false);
        ImageUtils.loadImage(cm.playHistory.coverImage, R.drawable.placeholder_middle, movieIV);
        // DateUtils.time turns the stored second value into the display text.
        timeTV.setText(DateUtils.time(cm.playHistory.second));
        nameTV.setText(cm.playHistory.name);
        // Both values are inserted with %s in order. For example, term 第3集 and donePercent 45%
        // give 观看至 第3集 45%.
        statusTV.setText(String.format("观看至 %s %s", cm.playHistory.term, cm.playHistory.donePercent));
    }

    @ViewClick(ids = {R.id.pickIV})
    private void pickIV(View v) {
        // The model flag flips before the event is posted, so listeners that read the models see
        // the updated selection.
        cm.pick = !cm.pick;
        pickIV.setImageResource(cm.pick ? R.drawable.pick_true : R.drawable.pick_false);
        BusUtils.post(getContext(), new PlayHistoryView.OnPickEvent());
    }
}
