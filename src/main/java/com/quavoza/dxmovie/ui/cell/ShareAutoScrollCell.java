/*
 * Renders one entry of an auto-scrolling share feed from a ShareAutoScrollCM. bind loads the
 * joiner's icon, with the share header drawable as placeholder, and shows the nickname followed by
 * a fixed joined message. The cell has no click handling and no state beyond the bound model.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.ShareAutoScrollCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_share_auto_scroll)
public class ShareAutoScrollCell extends BaseCell {
    private ShareAutoScrollCM cm;

    @ViewById(id = R.id.shareScrollHeaderIV)
    private ImageView shareScrollHeaderIV;
    @ViewById(id = R.id.nickNameTV)
    private TextView nickNameTV;

    public ShareAutoScrollCell(Context context) {
        super(context);
        init(context, null);
    }

    public ShareAutoScrollCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel model) {
        cm = (ShareAutoScrollCM) model;
        ImageUtils.loadImage(cm.shareAdd.icon, R.drawable.icon_share_header, shareScrollHeaderIV);
        // This is plain concatenation, so the suffix keeps its leading space. For example,
        // nickName "abc" shows abc, then a space and the message.
        nickNameTV.setText(cm.shareAdd.nickName + " 加入了袋熊视频");
    }
}
