/*
 * Phone-and-password login form. The login button is enabled only while both fields have text, and
 * each field has a clear icon. The country name and code are shown from the view model and
 * replaced when CountryCodeActivity replies. On a successful login it either closes the top
 * activity, if a MainActivity already exists, or starts a new MainActivity.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MobilePasswordLoginVM;
import com.quavoza.dxmovie.ui.activity.CountryCodeActivity;
import com.quavoza.dxmovie.ui.activity.ForgetPasswordActivity;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.extra.linkage.EditTextClearLinkage;
import com.solravia.android.extra.linkage.MultiEditTextNotEmptyLinkage;
import com.solravia.android.extra.linkage.PasswordShowHideLinkage;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.ulfybus.event.OnReceiveDataEvent;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_mobile_password_login)
public class MobilePasswordLoginView extends BaseView {
    /**
     * Matches the value in MobileCodeLoginView. Both views use it to tie the CountryCodeActivity
     * start to the reply event they subscribe to.
     */
    public static final int CODE_PICK_COUNTRY = 100;
    @ViewById(id = R.id.countryNameTV) private TextView countryNameTV;
    @ViewById(id = R.id.countryCodeTV) private TextView countryCodeTV;
    @ViewById(id = R.id.mobileET) private EditText mobileET;
    @ViewById(id = R.id.clearMobileIV) private ImageView clearMobileIV;
    @ViewById(id = R.id.passwdET) private EditText passwdET;
    @ViewById(id = R.id.passwdIV) private ImageView passwdIV;
    @ViewById(id = R.id.clearPasswdIV) private ImageView clearPasswdIV;
    @ViewById(id = R.id.loginTV) private TextView loginTV;
    @ViewById(id = R.id.forgetTV) private TextView forgetTV;
    private MobilePasswordLoginVM vm;

    public MobilePasswordLoginView(Context context) {
        super(context);
        init(context, null);
    }

    public MobilePasswordLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Both mobileET and passwdET must be non-empty for loginTV to be enabled. Clearing either
        // one disables it again.
        new MultiEditTextNotEmptyLinkage(new MultiEditTextNotEmptyLinkage.OnEditChangeListener() {
            @Override
            public void onAllEditChange(boolean isAllNotEmpty) {
                loginTV.setEnabled(isAllNotEmpty);
            }
        }, mobileET, passwdET);
        new EditTextClearLinkage(mobileET, clearMobileIV);
        new EditTextClearLinkage(passwdET, clearPasswdIV);
        // The same drawable is passed for both states and paired with passwdET and passwdIV.
        new PasswordShowHideLinkage(R.drawable.eye, R.drawable.eye, passwdET, passwdIV);
    }

    @Override
    public void bind(IViewModel model) {
        // The cast throws if the model is not a MobilePasswordLoginVM. updateCountryCodeUI then
        // needs vm.countryCode to be non-null.
        vm = (MobilePasswordLoginVM)model;
        updateCountryCodeUI();
    }

    /**
     * Name and code are updated together, so after a pick both labels show the same country.
     */
    private void updateCountryCodeUI() {
        countryNameTV.setText(vm.countryCode.countryName);
        countryCodeTV.setText(vm.countryCode.countryCode);
    }

    @ViewClick(ids = R.id.countryCodeTV)
    private void countryCodeTV(View v) {
        ActivityUtils.startActivity(CountryCodeActivity.class, CODE_PICK_COUNTRY, null);
    }

    @Subscribe
    public void OnReceiveDataEvent(OnReceiveDataEvent e) {
        switch (e.requestCode) {
            case CODE_PICK_COUNTRY:
                // Only replies tagged CODE_PICK_COUNTRY update the country; anything else is
                // ignored.
                vm.countryCode = (CountryCode)e.data.getSerializable("countryCode");
                updateCountryCodeUI();
                break;
        }
    }

    @ViewClick(ids = R.id.loginTV)
    private void loginTV(View v) {
        // The emptiness checks run even though the button is disabled while a field is empty.
        // Mobile is checked first, so an empty mobile field shows only its own message.
        if (UiUtils.isEmpty(mobileET)) {
            UiUtils.show("请输入手机号");
        } else if (UiUtils.isEmpty(passwdET)) {
            UiUtils.show("请输入密码");
        } else {
            // Unlike the code-login view, no executor is passed, so this login uses loadData's
            // default.
            TaskUtils.loadData(getContext(), vm.loginOnExe(UiUtils.toString(mobileET), UiUtils.toString(passwdET)), new DialogProcesser(getContext()) {
                @Override
                public void onSuccess(Object tipData) {
                    UiUtils.show("登录成功");
                    // If a MainActivity already exists, the top activity is closed; otherwise a
                    // new MainActivity is started.
                    if (ActivityUtils.exsitActivity(MainActivity.class)) {
                        ActivityUtils.closeTopActivity();
                    } else {
                        ActivityUtils.startActivity(MainActivity.class);
                    }
                }
            });
        }
    }

    @ViewClick(ids = R.id.forgetTV)
    private void forgetTV(View v) {
        ActivityUtils.startActivity(ForgetPasswordActivity.class);
    }
}
