/*
 * A screen for entering a friend's invite code. The confirm button is enabled only while the code
 * field has text. Pressing it sends the code through the bound InviteCodeVM behind a dialog-style
 * task. On success it shows a reward message, closes the top activity and broadcasts a user-update
 * event.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.InviteCodeVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.solravia.android.extra.linkage.MultiEditTextNotEmptyLinkage;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_invite_code)
public class InviteCodeView extends BaseView {
    /**
     * Used in init during construction, so the injected views must already be set by the time the
     * super constructor returns.
     */
    @ViewById(id = R.id.inviteCodeET)private EditText inviteCodeET;
    @ViewById(id = R.id.confirmBTN)private Button confirmBTN;
    private InviteCodeVM vm;

    public InviteCodeView(Context context) {
        super(context);
        init(context, null);
    }
    public InviteCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * Re-checks the field's emptiness after every edit and sets the confirm button's enabled state
     * from the result, so an empty code can't normally be submitted.
     */
    private void init(Context context, AttributeSet attrs) {
        new MultiEditTextNotEmptyLinkage(new MultiEditTextNotEmptyLinkage.OnEditChangeListener() {
            @Override
            public void onAllEditChange(boolean isAllNotEmpty) {
                confirmBTN.setEnabled(isAllNotEmpty);
            }
        }, inviteCodeET);
    }

    @Override
    public void bind(IViewModel model) {
        // Only stores the model. sendInviteCode reads it later, so bind must run before the button
        // is pressed.
        vm = (InviteCodeVM)model;
    }
    @ViewClick(ids = R.id.confirmBTN)
    private void sendInviteCode(View view) {
        // This check is kept even though the button is disabled while the field is empty; the else
        // branch still prompts for a code.
        if(!UiUtils.isEmpty(inviteCodeET)) {
            TaskUtils.loadData(getContext(), vm.sendInviteCode(UiUtils.toString(inviteCodeET)), new DialogProcesser(getContext()) {
                @Override
                protected void onSuccess(Object data) {
                    UiUtils.show("获得好友送来的1000红包券", Gravity.CENTER);
                    // Closes the current top activity first, then posts the event so subscribers
                    // can refresh user data such as the balance.
                    ActivityUtils.closeTopActivity();
                    BusUtils.post(new OnUserUpdateEvent());
                }
            });
        } else {
            UiUtils.show("请输入好友邀请码", Gravity.CENTER);
        }
    }
}
