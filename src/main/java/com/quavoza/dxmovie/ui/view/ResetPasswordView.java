/*
 * Lets the user set a new password, typed twice, for the mobile number held in ResetPasswordVM.
 * Both constructors run init, which links the two password fields to the finish button, to their
 * clear icons and to their show/hide toggles. bind stores the view model and shows its mobile
 * number. The finish click compares the two entries, then runs vm.resetPassword through TaskUtils
 * with a DialogProcesser and closes the hosting Activity on success. bind must run before the
 * finish click, because the handler uses vm.
 */
package com.quavoza.dxmovie.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.ResetPasswordVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.extra.linkage.EditTextClearLinkage;
import com.solravia.android.extra.linkage.MultiEditTextNotEmptyLinkage;
import com.solravia.android.extra.linkage.PasswordShowHideLinkage;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_reset_password)
public class ResetPasswordView extends BaseView {
    @ViewById(id = R.id.mobileTV)
    private TextView mobileTV;
    @ViewById(id = R.id.getCodeTV)
    private TextView getCodeTV;       // 获取验证码
    @ViewById(id = R.id.codeET)
    private EditText codeET;          // 验证码输入框
    @ViewById(id = R.id.passwdET)
    private EditText passwdET;        // 新密码输入框
    @ViewById(id = R.id.passwdET2)
    private EditText passwdET2;       // 重复输入新密码输入框
    @ViewById(id = R.id.clearCodeIV)
    private ImageView clearCodeIV;    // 清空验证码输入内容
    @ViewById(id = R.id.clearPasswdIV)
    private ImageView clearPasswdIV;  // 清空新密码输入框内容
    @ViewById(id = R.id.clearPasswdIV2)
    private ImageView clearPasswdIV2; // 清空重复输入新密码输入框内容
    @ViewById(id = R.id.passwdIV)
    private ImageView passwdIV;       // 隐藏、显示新密码输入框内容
    @ViewById(id = R.id.passwdIV2)
    private ImageView passwdIV2;      // 隐藏、显示重复输入新密码输入框内容
    @ViewById(id = R.id.finishTV)
    private TextView finishTV;        // 完成按钮

    /**
     * Set in bind; it supplies both the mobile number that is shown and the reset task.
     */
    private ResetPasswordVM vm;

    public ResetPasswordView(Context context) {
        super(context);
        init(context, null);
    }

    public ResetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only the two password fields are watched, so finishTV becomes enabled once both are
        // non-empty; codeET is not part of this check.
        new MultiEditTextNotEmptyLinkage(new MultiEditTextNotEmptyLinkage.OnEditChangeListener() {
            @Override
            public void onAllEditChange(boolean isAllNotEmpty) {
                finishTV.setEnabled(isAllNotEmpty);
            }
        }, passwdET, passwdET2);
        new EditTextClearLinkage(passwdET, clearPasswdIV);
        new EditTextClearLinkage(passwdET2, clearPasswdIV2);
        // Each toggle icon switches the visibility of its own password field only.
        new PasswordShowHideLinkage(R.drawable.eye, R.drawable.eye, passwdET, passwdIV);
        new PasswordShowHideLinkage(R.drawable.eye, R.drawable.eye, passwdET2, passwdIV2);
    }

    /** 点击完成动作 */
    @ViewClick(ids = R.id.finishTV)
    private void finishTV(View v) {
        // 两次输入需要一致
        if (!passwdET.getText().toString().equals(passwdET2.getText().toString())) {
            // A mismatch stops here, before any request is made; for example "abc123" against
            // "abc124" shows this message and leaves both fields as typed.
            UiUtils.show("两次输入密码不一致");
            return;
        }
        // The phone number is taken from mobileTV's text, which bind filled from vm.mobileNumber.
        // On success the view's Context is cast to Activity and finished.
        TaskUtils.loadData(getContext(), vm.resetPassword(passwdET.getText().toString(), mobileTV.getText().toString()), new DialogProcesser(getContext()) {
            @Override
            public void onSuccess(Object tipData) {
                ((Activity)ResetPasswordView.this.getContext()).finish();
            }
        });
    }

    @Override
    public void bind(IViewModel model) {
        vm = (ResetPasswordVM)model;
        // This label is the source that finishTV later reads the mobile number back from.
        mobileTV.setText(vm.mobileNumber);
    }
}
