/*
 * Phone-number entry step of a code login. It enables the send button once the number field has
 * text, and lets the user pick a country through another activity whose reply arrives as an event.
 * On a successful code request it opens the code-entry activity with the login details in a
 * Bundle. The country code lives in the view model, so bind must run before the reply handler or a
 * click uses it.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MobileCodeLoginVM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.activity.CountryCodeActivity;
import com.quavoza.dxmovie.ui.activity.MoblieCodeSendActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.extra.linkage.MultiEditTextNotEmptyLinkage;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.TaskExecutor;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.ulfybus.event.OnReceiveDataEvent;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_mobile_code_login)
public class MobileCodeLoginView extends BaseView {
    /**
     * Passed when starting CountryCodeActivity and matched in OnReceiveDataEvent to recognise the
     * picked country coming back.
     */
    public static final int CODE_PICK_COUNTRY = 100;
    @ViewById(id = R.id.countryCodeTV) private TextView countryCodeTV;
    @ViewById(id = R.id.phoneNumET) private EditText phoneNumET;
    @ViewById(id = R.id.loginBTN) private Button loginBTN;
    @ViewById(id = R.id.gotoWebTV) private TextView gotoWebTV;
    @ViewById(id = R.id.agreeLL) private LinearLayout agreeLL;
    private MobileCodeLoginVM vm;
    /**
     * Code requests from this view go through this one dedicated executor rather than the default
     * that loadData uses without one.
     */
    private ITaskExecutor sendMobileCodeExecutor = TaskExecutor.newSingleTaskExecutor();

    public MobileCodeLoginView(Context context) {
        super(context);
        init(context, null);
    }

    public MobileCodeLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Gives the number field focus as soon as the view is built, so typing goes there first.
        phoneNumET.setFocusable(true);
        phoneNumET.setFocusableInTouchMode(true);
        phoneNumET.requestFocus();
        // The linkage watches only phoneNumET and reports whether every watched field has text;
        // loginBTN's enabled state follows that flag.
        new MultiEditTextNotEmptyLinkage(new MultiEditTextNotEmptyLinkage.OnEditChangeListener() {
            @Override
            public void onAllEditChange(boolean isAllNotEmpty) {
                loginBTN.setEnabled(isAllNotEmpty);
            }
        }, phoneNumET);
    }

    @Override
    public void bind(IViewModel model) {
        vm = (MobileCodeLoginVM)model;
        // Calling equals on the constant keeps a null loginType from throwing; null or any other
        // type leaves agreeLL visible, and only WX_LOGIN hides it.
        agreeLL.setVisibility(DaixiongHttpUtils.NewLoginSend.WX_LOGIN.equals(vm.loginType) ? GONE : VISIBLE);
        // Dereferences vm.countryCode, so the view model must supply a non-null country before
        // bind.
        updateCountryCodeUI();
    }

    @Subscribe
    public void OnReceiveDataEvent(OnReceiveDataEvent e) {
        switch (e.requestCode) {
            case CODE_PICK_COUNTRY:
                // Replaces the country with the Serializable stored under "countryCode" in the
                // reply. Other request codes fall through untouched, and a reply without data
                // would throw here.
                vm.countryCode = (CountryCode)e.data.getSerializable("countryCode");
                updateCountryCodeUI();
                break;
        }
    }

    @ViewClick(ids = R.id.countryCodeTV)
    private void countryCodeTV(View v) {
        ActivityUtils.startActivity(CountryCodeActivity.class, CODE_PICK_COUNTRY, null);
    }

    @ViewClick(ids = R.id.loginBTN)
    private void loginBTN(View v) {
        // The request gets the bare typed number, but the Bundle below stores the country code and
        // the number joined with no separator.
        TaskUtils.loadData(getContext(), vm.getCodeOnExe(UiUtils.toString(phoneNumET)), new DialogProcesser(getContext()) {
            @Override
            protected void onSuccess(Object data) {
                UiUtils.show("验证码发送成功", Gravity.CENTER);
                // Carries the login type, the full number and the openid, name and unionid values
                // from the view model to the next activity.
                Bundle bundle=new Bundle();
                bundle.putString("loginType",vm.loginType);
                bundle.putString("mobile",vm.countryCode.countryCode+phoneNumET.getText().toString());
                bundle.putString("openid",vm.openid);
                bundle.putString("name",vm.name);
                bundle.putString("unionid",vm.unionid);
                ActivityUtils.startActivity(MoblieCodeSendActivity.class,bundle);
            }
        },sendMobileCodeExecutor);
    }


    private void updateCountryCodeUI() {
        countryCodeTV.setText(vm.countryCode.countryCode);
    }

}
