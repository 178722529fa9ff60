/*
 * A grid tile for a short video, showing its cover, title, play count and like count from an
 * XiaoshipinCM. init sizes the cover once, at construction, so every tile's cover has the same
 * size whatever data is bound later. bind then loads the cover and fills the three texts.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.XiaoshipinCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_xiaoshipin)
public class XiaoshipinCell extends BaseCell {
    @ViewById(id = R.id.fengmianIV)
    private ImageView fengmianIV;
    @ViewById(id = R.id.playtimeTV)
    private TextView playtimeTV;
    @ViewById(id = R.id.zannumTV)
    private TextView zannumTV;
    @ViewById(id = R.id.titleTV)
    private TextView titleTV;

    private XiaoshipinCM cm;

    public XiaoshipinCell(Context context) {
        super(context);
        init(context, null);
    }

    public XiaoshipinCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Two tiles share the screen width after 3 px are taken off, and the height is 1.4 times
        // the width. For example, a 1080 px screen gives (1080 - 3) / 2 = 538 by integer division,
        // and the height becomes 753 after 753.2 is truncated.
        int fengmianIVWidth = ((UiUtils.screenWidth() - 3) / 2);
        int fengmianIVHeight = (int) (fengmianIVWidth * 1.4);
        ViewGroup.LayoutParams lp = fengmianIV.getLayoutParams();
        lp.width = fengmianIVWidth;
        lp.height = fengmianIVHeight;
        // The edited params are set back on the view so that it requests a new layout with the new
        // size.
        fengmianIV.setLayoutParams(lp);
    }

    @Override
    public void bind(IViewModel vm) {
        // The play count and like count are formatted with %s, so they print through their string
        // form and a null value shows as the text null. The cast throws for any other view model
        // type.
        this.cm = (XiaoshipinCM) vm;

        //设置封面
        ImageUtils.loadImage(cm.xiaoshipin.coverImage, R.drawable.placeholder_small, fengmianIV);
        //设置标题
        titleTV.setText(cm.xiaoshipin.name);
        //设置播放次数
        playtimeTV.setText(String.format("%s次播放", cm.xiaoshipin.playTimes));
        //设置点赞次数
        zannumTV.setText(String.format("%s赞", cm.xiaoshipin.likeNum));
    }
}
