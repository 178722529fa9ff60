/*
 * Collects a country code, mobile number and optional invite code for sign-up and hands them to
 * the next screen. Both constructors run init, which needs the annotated fields to be filled by
 * then. bind stores the RegisterVM and shows its country. Picking a country launches a chooser
 * tagged with CODE_PICK_COUNTRY, and the result comes back through the subscribed
 * OnReceiveDataEvent handler, which writes it into vm and refreshes the labels. The register click
 * checks vm.agree, which the agreement icon toggles, before it bundles the inputs for
 * RegisterCodeActivity. Every handler that touches vm needs bind to have run first.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.RegisterVM;
import com.quavoza.dxmovie.ui.activity.CountryCodeActivity;
import com.quavoza.dxmovie.ui.activity.RegisterCodeActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.extra.linkage.EditTextClearLinkage;
import com.solravia.android.extra.linkage.MultiEditTextNotEmptyLinkage;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IViewModel;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.ulfybus.event.OnReceiveDataEvent;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_register)
public class RegisterView extends BaseView {
    /**
     * Request code for the country chooser launch; OnReceiveDataEvent acts only on events carrying
     * this same value, so both uses must change together.
     */
    public static final int CODE_PICK_COUNTRY        = 100;
    @ViewById(id = R.id.countryCodeTV)
    private TextView  countryCodeTV;   // 国家代码
    @ViewById(id = R.id.countryNameTV)
    private TextView  countryNameTV;   // 国家名称
    @ViewById(id = R.id.mobileET)
    private EditText  mobileET;        // 手机号
    @ViewById(id = R.id.inviteCodeET)
    private EditText  inviteCodeET;    // 邀请码
    @ViewById(id = R.id.clearMobileIV)
    private ImageView clearMobileIV;   // 清空手机号
    @ViewById(id = R.id.clearCodeIV)
    private ImageView clearCodeIV;     // 清空邀请码
    @ViewById(id = R.id.pickInviteCodeLL)
    private LinearLayout pickInviteCodeLL; // 显示、隐藏邀请码的布局
    @ViewById(id = R.id.inviteCodeLL)
    private LinearLayout inviteCodeLL; // 邀请码内容布局
    @ViewById(id = R.id.inviteCodeIV)
    private ImageView    inviteCodeIV; // 邀请码提示箭头
    @ViewById(id = R.id.registerTV)
    private TextView     registerTV;   // 注册按钮
    @ViewById(id = R.id.agreeIV)
    private ImageView    agreeIV;      // 同意协议
    @ViewById(id = R.id.xieyiTV)
    private TextView     xieyiTV;      // 注册协议标题
    /**
     * Set in bind; it holds the chosen country and the agreement flag that the click handlers read
     * and write.
     */
    private RegisterVM vm;

    public RegisterView(Context context) {
        super(context);
        init(context, null);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only mobileET is watched, so the register button becomes enabled once the mobile number
        // is non-empty, and the invite code may stay blank.
        new MultiEditTextNotEmptyLinkage(new MultiEditTextNotEmptyLinkage.OnEditChangeListener() {
            @Override
            public void onAllEditChange(boolean isAllNotEmpty) {
                registerTV.setEnabled(isAllNotEmpty);
            }
        }, mobileET);
        new EditTextClearLinkage(mobileET, clearMobileIV);
        new EditTextClearLinkage(inviteCodeET, clearCodeIV);
    }

    @Override
    public void bind(IViewModel model) {
        vm = (RegisterVM)model;
        // The view model must arrive with countryCode already set, because updateCountryCodeUI
        // reads its fields directly.
        updateCountryCodeUI();  // 初始化国家代码
    }

    /** 同步国家代码界面 */
    private void updateCountryCodeUI() {
        countryNameTV.setText(vm.countryCode.countryName);
        countryCodeTV.setText(vm.countryCode.countryCode);
    }

    /** 选择国家代码 */
    @ViewClick(ids = {R.id.countryCodeTV})
    private void countryCodeTV(View v) {
        // The chosen country arrives later in OnReceiveDataEvent below, matched by
        // CODE_PICK_COUNTRY.
        ActivityUtils.startActivity(CountryCodeActivity.class, CODE_PICK_COUNTRY, null);
    }

    @Subscribe
    public void OnReceiveDataEvent(OnReceiveDataEvent onReceiveDataEvent) {
        // Events with any other request code are ignored here.
        if (onReceiveDataEvent.requestCode == CODE_PICK_COUNTRY) {
            // The chooser must put a CountryCode under the key "countryCode"; the cast replaces
            // vm's value before the labels are refreshed.
            vm.countryCode = (CountryCode)onReceiveDataEvent.data.getSerializable("countryCode");
            updateCountryCodeUI();
        }
    }

    /** 显示、隐藏输入邀请码 */
    @ViewClick(ids = {R.id.pickInviteCodeLL})
    private void pickInviteCodeLL(View v) {
        inviteCodeLL.setVisibility(inviteCodeLL.getVisibility() == VISIBLE ? GONE : VISIBLE);
        // Visibility is read after the toggle, so the arrow points up while the invite code row is
        // shown and down once it is hidden again.
        inviteCodeIV.setImageResource(inviteCodeLL.getVisibility() == VISIBLE ? R.drawable.arrow_up : R.drawable.arrow_down);
    }

    /** 点击注册按钮的动作 */
    @ViewClick(ids = {R.id.registerTV})
    private void registerTV(View v) {
        // Agreement is checked only on click, because the button's enabled state depends on the
        // mobile number alone.
        if (!vm.agree) {
            UiUtils.show("请勾选用户注册协议");
        } else {
            Bundle bundle = new Bundle();
            // These three keys carry the inputs to RegisterCodeActivity; inviteCode is included
            // even when its row is hidden or the field is empty.
            bundle.putSerializable("countryCode", vm.countryCode);
            bundle.putString("mobile", UiUtils.toString(mobileET));
            bundle.putString("inviteCode", UiUtils.toString(inviteCodeET));
            ActivityUtils.startActivity(RegisterCodeActivity.class, bundle);
        }
    }

    /** 同意或者不同意用户注册协议的动作 */
    @ViewClick(ids = {R.id.agreeIV})
    private void agreeIV(View v) {
        // The flag lives in vm, so the choice stays with the view model, and the check icon is
        // swapped to match it.
        vm.agree = !vm.agree;
        agreeIV.setImageResource(vm.agree ? R.drawable.pick_true : R.drawable.pick_false);
    }

    /** 查看用户注册协议的动作 */
    @ViewClick(ids = {R.id.xieyiTV})
    private void xieyiTV(View v) {

    }
}
