/*
 * Offers one selectable avatar tile in a grid. The constructor makes the avatar square, a quarter
 * of the screen width after 50 dp of spacing. bind loads the model's head image and shows the
 * select marker only while cm.pick is set.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.SettingHeaderCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_header)
public class SettingHeaderCell extends BaseCell {
    private SettingHeaderCM cm;

    @ViewById(id = R.id.headerIV)
    private ImageView headerIV;
    @ViewById(id = R.id.selectIV)
    private ImageView selectIV;

    public SettingHeaderCell(Context context) {
        super(context);
        init(context, null);
    }

    public SettingHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Integer division applies. On a 1080 px screen where 50 dp is 150 px, the width is (1080
        // - 150) / 4 = 232 px, and the height copies it. This runs from the constructor, so
        // headerIV and its layout params must already exist by then.
        headerIV.getLayoutParams().width = (UiUtils.screenWidth() - UiUtils.dp2px(50.0F)) / 4;
        headerIV.getLayoutParams().height = headerIV.getLayoutParams().width;
    }

    @Override
    public void bind(IViewModel model) {
        cm = (SettingHeaderCM) model;
        ImageUtils.loadImage(cm.headImage.imagePath, R.drawable.icon_header, headerIV);
        // The marker is loaded with an empty path and the renwu_qiandao drawable as its
        // placeholder. Its visibility then follows cm.pick.
        ImageUtils.loadImage("", R.drawable.renwu_qiandao, selectIV);
        selectIV.setVisibility(cm.pick ? VISIBLE : GONE);
    }
}
