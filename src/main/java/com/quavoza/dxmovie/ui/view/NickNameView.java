/*
 * Lets the user change their nickname. bind caps the input length, and the confirm button runs the
 * view model's change task with the entered text. On success it shows a toast, broadcasts
 * OnUserUpdateEvent and closes the top activity. Empty input shows a prompt instead, and nothing
 * is sent.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.NickNameVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.NameLengthFilter;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_nick_name)
public class NickNameView extends BaseView {
    private NickNameVM vm;
    @ViewById(id = R.id.nickET) private EditText nickET;
    @ViewById(id = R.id.confirmBTN) private Button confirmBTN;

    public NickNameView(Context context) {
        super(context);
        init(context, null);
    }

    public NickNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel vm) {
        this.vm = (NickNameVM) vm;

        // NameLengthFilter with 12 caps the nickname, measured however that filter counts length.
        // setFilters replaces any filters already on nickET, including ones from the layout.
        InputFilter[] filters = {new NameLengthFilter(12)};
        nickET.setFilters(filters);
    }

    @ViewClick(ids = R.id.confirmBTN)
    private void sendNickName(View view) {
        // UiUtils.isEmpty decides emptiness, so empty input never reaches the view model.
        if (!UiUtils.isEmpty(nickET)) {
            // changeNickName builds the task and TaskUtils.loadData runs it; only the success
            // outcome is overridden here, and other outcomes are left to DialogProcesser.
            TaskUtils.loadData(getContext(), vm.changeNickName(UiUtils.toString(nickET)), new DialogProcesser(getContext()) {
                @Override
                protected void onSuccess(Object tipData) {
                    UiUtils.show("修改成功", Gravity.CENTER);
                    // The update is broadcast before the screen closes, so subscribers to
                    // OnUserUpdateEvent hear of the new nickname.
                    BusUtils.post(new OnUserUpdateEvent());
                    ActivityUtils.closeTopActivity();
                }
            });
        } else {
            UiUtils.show("请输入昵称", Gravity.CENTER);
        }
    }
}
