/*
 * Shows one episode in a download list as its term plus a status icon chosen from cm.status.
 * STATUS_NONE hides the icon, while STATUS_DOWNLOAD and STATUS_PLAY each set their own drawable.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieDownloadCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_download_item)
public class MovieDownloadCell extends BaseCell {

    @ViewById(id = R.id.pickSubsetTV)
    private TextView pickSubsetTV;

    @ViewById(id = R.id.statusIV)
    private ImageView statusIV;

    private MovieDownloadCM cm;

    public MovieDownloadCell(Context context) { super(context); init(context, null); }
    public MovieDownloadCell(Context context, AttributeSet attrs) { super(context, attrs); init(context, attrs); }
    private void init(Context context, AttributeSet attrs) {}

    @Override
    public void bind(IViewModel model) {
        this.cm = (MovieDownloadCM) model;
        this.pickSubsetTV.setText(this.cm.subset.term);
        // Visibility is decided first, so a STATUS_NONE item hides the icon no matter what the
        // branches below do.
        this.statusIV.setVisibility(this.cm.status == MovieDownloadCM.STATUS_NONE ? View.GONE : View.VISIBLE);
        // A visible status other than STATUS_DOWNLOAD or STATUS_PLAY sets no image, so the icon
        // keeps whatever image it had before.
        if (this.cm.status == MovieDownloadCM.STATUS_DOWNLOAD) {
            statusIV.setImageResource(R.drawable.download_download);
        } else if (this.cm.status == MovieDownloadCM.STATUS_PLAY) {
            statusIV.setImageResource(R.drawable.download_play);
        }
    }
}
