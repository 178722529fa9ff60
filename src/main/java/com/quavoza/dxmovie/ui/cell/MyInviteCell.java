/*
 * Renders one invited-user row from a MyInviteCM. It loads the invitee's avatar as a circle with
 * the default header icon as placeholder, then shows the nickname and creation time exactly as the
 * model holds them.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MyInviteCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.controls.image.CircleBitmapNode;
import com.solravia.android.controls.image.glide.ImageTransform;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_my_invite)
public class MyInviteCell extends BaseCell {
    private MyInviteCM cm;

    @ViewById(id = R.id.inviteHeaderIV)
    private ImageView inviteHeaderIV;
    @ViewById(id = R.id.inviteNameTV)
    private TextView inviteNameTV;
    @ViewById(id = R.id.timeTV)
    private TextView timeTV;

    public MyInviteCell(Context context) {
        super(context);
        init(context, null);
    }

    public MyInviteCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel model) {
        cm = (MyInviteCM) model;
        // Wrapping a CircleBitmapNode in an ImageTransform crops the avatar round, and icon_header
        // is passed as the placeholder drawable.
        ImageUtils.loadImage(cm.invite.image, R.drawable.icon_header, inviteHeaderIV, new ImageTransform(new CircleBitmapNode()));
        inviteNameTV.setText(cm.invite.nickName);
        // createTime is shown as-is; no date formatting happens in this cell.
        timeTV.setText(cm.invite.createTime);
    }
}
