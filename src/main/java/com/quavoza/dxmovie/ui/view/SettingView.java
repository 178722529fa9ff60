/*
 * Builds the settings screen from a SettingVM and the signed-in User. bind fills the labels,
 * restores five switch states from default shared preferences, and wires listeners that write each
 * change back under the same key. Click handlers open other activities, clear the cache, log in or
 * out, or run a bottom dialog in which a sex is staged in a "sex" preference and sent through
 * vm.changeSex on confirm. An OnUserUpdateEvent rebinds with the stored view model, so bind must
 * have run once before such an event arrives.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.SettingVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.activity.InviteCodeActivity;
import com.quavoza.dxmovie.ui.activity.NickNameActivity;
import com.quavoza.dxmovie.ui.activity.SafeCenterActivity;
import com.quavoza.dxmovie.ui.activity.SaveNumActivity;
import com.quavoza.dxmovie.ui.activity.SettingHeaderActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.suke.widget.SwitchButton;
import com.solravia.android.controls.animator.IAnimator;
import com.solravia.android.controls.dialog.NormalDialog;
import com.solravia.android.controls.image.CircleBitmapNode;
import com.solravia.android.controls.image.glide.ImageTransform;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.CleanDataUtils;
import com.solravia.android.utils.DialogUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.SharePreferenceUtils;
import com.solravia.android.utils.StringUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_setting)
public class SettingView extends BaseView{
    @ViewById(id = R.id.autoClearCachBTN)
    private SwitchButton autoClearCachBTN;
    @ViewById(id = R.id.autoClearcachTV)
    private TextView autoClearcachTV;
    @ViewById(id = R.id.cachmvBTN)
    private SwitchButton cachmvBTN;
    @ViewById(id = R.id.autoToHeaderBTN)
    private SwitchButton autoToHeaderBTN;
    @ViewById(id = R.id.lianxuPlayBTN)
    private SwitchButton lianxuPlayBTN;
    @ViewById(id = R.id.shoushiBTN)
    private SwitchButton shoushiBTN;
    @ViewById(id = R.id.cachSizeTV)
    private TextView cachSizeTV;
    @ViewById(id = R.id.safeCenterTV)
    private TextView safeCenterTV;
    @ViewById(id = R.id.cashNumTV)
    private TextView cashNumTV;
    @ViewById(id = R.id.inviteFriendTV)
    private TextView inviteFriendTV;
    @ViewById(id = R.id.versionTV)
    private TextView versionTV;
    @ViewById(id = R.id.versionTipTV)
    private TextView versionTipTV;
    @ViewById(id = R.id.changeHeaderTV)
    private TextView changeHeaderTV;
    @ViewById(id = R.id.logoutBTN)
    private Button logoutBTN;

    @ViewById(id = R.id.iconHeaderIMV)
    private ImageView iconHeaderIMV;
    @ViewById(id = R.id.nickNameTV)
    private TextView nickNameTV;
    @ViewById(id = R.id.sexTV)
    private TextView sexTV;
    @ViewById(id = R.id.sexLL)
    private LinearLayout sexLL;
    @ViewById(id = R.id.maleRB)
    private RadioButton maleRB;
    @ViewById(id = R.id.femaleRB)
    private RadioButton femaleRB;
    @ViewById(id = R.id.confirmTV)
    private TextView confirmTV;
    @ViewById(id = R.id.cancelTV)
    private TextView cancelTV;
    @ViewById(id = R.id.clearCachLL)
    private LinearLayout clearCachLL;
    /**
     * Shared id under which the sex dialog is shown and later dismissed through DialogUtils by the
     * cancel and confirm branches.
     */
    public static final String DIALOG_ID_SETRING = "DIALOG_ID_SETRING";

    /**
     * Set by bind; the version click, the sex confirm and the update-event rebind all read it, so
     * each of them needs bind to have run first.
     */
    private SettingVM vm;


    public SettingView(Context context) {
        super(context);
        init(context,null);
    }

    public SettingView(Context context, AttributeSet set){
        super(context,set);
        init(context,set);
    }

    private void init(Context context, AttributeSet set) {

    }

    @Override
    public void bind(IViewModel model) {
        this.vm = (SettingVM) model;
        // Runs before the cache label is filled, so when auto-clear purges the cache the label
        // shows the size after clearing.
        changeBTN();
        // Shows the saved count from DaixiongConfig followed by a unit suffix.
        cashNumTV.setText(DaixiongConfig.getSaveNum(getContext())+"个");
        versionTV.setText("版本号V" + AppUtils.vername());
        // The label depends only on upgradeInfo.needUpgrade(); the dialog itself is shown from the
        // versionTipTV click.
        versionTipTV.setText(vm.upgradeInfo.needUpgrade()?"有新版本":"已是最新版本");
        // A failed size lookup is swallowed, and the label keeps whatever text it had.
        try {
            cachSizeTV.setText("缓存大小："+ CleanDataUtils.getTotalCacheSize(getContext()));
        }catch (Exception e){

        }

        if (User.isLogin()) {
            logoutBTN.setVisibility(View.VISIBLE);
            // An empty sex shows "not set"; any non-empty value other than DaixiongConfig.MALE is
            // shown as female.
            sexTV.setText(StringUtils.isEmpty(User.getCurrentUser().sex)?"未设置":User.getCurrentUser().sex.equals(DaixiongConfig.MALE)?"男":"女");

            // Confirm starts disabled and is enabled only once a radio button is clicked.
            confirmTV.setEnabled(false);
            nickNameTV.setText(User.getCurrentUser().nickName);
            ImageUtils.loadImage(User.getCurrentUser().image,
                    R.drawable.icon_header,
                    iconHeaderIMV,
                    new ImageTransform(new CircleBitmapNode()));
        } else {
            logoutBTN.setVisibility(View.INVISIBLE);
            // An empty image URL makes the header fall back to the icon_header placeholder,
            // cropped to a circle like the signed-in avatar.
            ImageUtils.loadImage("",
                    R.drawable.icon_header,
                    iconHeaderIMV,
                    new ImageTransform(new CircleBitmapNode()));
            sexTV.setText("未设置");
        }
    }

    /**
     * Every switch follows the same order: register a listener that stores the checked state under
     * the switch's own field name, then restore the stored value. Because the listener is attached
     * first, restoring may fire it and write back the value just read, which leaves storage
     * unchanged. Defaults when nothing is stored: cachmvBTN off, the other four on. Since bind
     * calls this, each rebind registers the listeners again.
     */
    private void changeBTN(){
        //设置清理缓存按钮属性
        autoClearCachBTN.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharePreferenceUtils.getInstance().putBooleanByDefaultSP(getContext(),"autoClearCachBTN",isChecked);
            }
        });
        autoClearCachBTN.setChecked(SharePreferenceUtils.getInstance().getBooleanByDefaultSP(getContext(),"autoClearCachBTN",true));
        // The threshold is 100 * 1024 * 1024 = 104,857,600 bytes. With the switch on, a cache at
        // or above that size, for example 120 MB, is cleared on every bind.
        if (autoClearCachBTN.isChecked() && CleanDataUtils.getTotalCacheBytes(getContext()) >= 100 * 1024 * 1024){
            CleanDataUtils.clearAllCache(getContext());
        }

        //设置缓存视频按钮属性
        cachmvBTN.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharePreferenceUtils.getInstance().putBooleanByDefaultSP(getContext(),"cachmvBTN",isChecked);
            }
        });
        cachmvBTN.setChecked(SharePreferenceUtils.getInstance().getBooleanByDefaultSP(getContext(),"cachmvBTN",false));

        //设置自动返回页面按钮属性
        autoToHeaderBTN.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharePreferenceUtils.getInstance().putBooleanByDefaultSP(getContext(),"autoToHeaderBTN",isChecked);
            }
        });
        autoToHeaderBTN.setChecked(SharePreferenceUtils.getInstance().getBooleanByDefaultSP(getContext(),"autoToHeaderBTN",true));

        //设置连续播放按钮属性
        lianxuPlayBTN.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharePreferenceUtils.getInstance().putBooleanByDefaultSP(getContext(),"lianxuPlayBTN",isChecked);
            }
        });
        lianxuPlayBTN.setChecked(SharePreferenceUtils.getInstance().getBooleanByDefaultSP(getContext(),"lianxuPlayBTN",true));

        //设置手势按钮属性
        shoushiBTN.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharePreferenceUtils.getInstance().putBooleanByDefaultSP(getContext(),"shoushiBTN",isChecked);
            }
        });
        shoushiBTN.setChecked(SharePreferenceUtils.getInstance().getBooleanByDefaultSP(getContext(),"shoushiBTN",true));
    }

    //清理缓存
    @ViewClick(ids = R.id.clearCachLL)
    private void clearCachLL(View view){
        try {
            CleanDataUtils.clearAllCache(this.getContext());
            cachSizeTV.setText("缓存大小："+ CleanDataUtils.getTotalCacheSize(getContext()));
            UiUtils.show("清理缓存成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注销按钮
    @ViewClick(ids = R.id.logoutBTN)
    private void logoutBTN(View view){
        if (User.isLogin()) {
            User.clearUserCache();
            UiUtils.show("退出登录");
            this.logoutBTN.setText("退出");
            this.changeHeaderTV.setText("昵称");
            BusUtils.post(new OnUserUpdateEvent());
            BusUtils.post(new OnLoginActionEvent(3));
        } else {
            ActivityUtils.startActivity(DaixiongConfig.loginActivityClazz);
            this.logoutBTN.setText("登录");
        }
        ActivityUtils.closeTopActivity();
    }

    @ViewClick(ids = R.id.safeCenterTV)
    private void safeCenterTV(View view){
        ActivityUtils.startActivity(SafeCenterActivity.class);
    }

    @ViewClick(ids = R.id.versionTipTV)
    private void versionTipTV(View view){
        // Passes the upgrade info held by the view model; whether a dialog actually appears is
        // decided inside DaixiongConfig.
        DaixiongConfig.showUpgradeDialogIfNeed(getContext(), vm.upgradeInfo);
    }

    @ViewClick(ids = R.id.cashNumTV)
    private void cashNumTV(View view){
        ActivityUtils.startActivity(SaveNumActivity.class);
    }

    /*************************************额外属性*******************************************/
    @ViewClick(ids = {R.id.changeHeaderTV,R.id.inviteFriendTV,R.id.nickNameTV})
    private void changeHeaderTV(View view){
        if (DaixiongConfig.gotoLoginIfNeed()) {
            switch (view.getId()) {
                case R.id.changeHeaderTV:
                    ActivityUtils.startActivity(SettingHeaderActivity.class);
                    break;
                case R.id.inviteFriendTV:
                    ActivityUtils.startActivity(InviteCodeActivity.class);
                    break;
                case R.id.nickNameTV:
                    ActivityUtils.startActivity(NickNameActivity.class);
                    break;
            }
        }
    }

    @ViewClick(ids = {R.id.sexTV, R.id.cancelTV,R.id.confirmTV,R.id.maleRB,R.id.femaleRB})
    private void clickSex(View view) {
        if (DaixiongConfig.gotoLoginIfNeed()) {
            switch (view.getId()) {
                case R.id.sexTV:
                    // The dialog wraps sexLL, slides in from the bottom and ignores outside
                    // touches, so only the cancel and confirm branches close it.
                    NormalDialog dialog = new NormalDialog.Builder(getContext(),sexLL)
                            .setDialogId(DIALOG_ID_SETRING)
                            .setDialogAnimationId(IAnimator.WINDOW_ANIM_BOTTOM_ID)
                            .setTouchOutsideDismiss(false)
                            .build();
                    dialog.show();
                    break;
                case R.id.cancelTV:
                    // Resets the radios and greys out confirm, but the "sex" preference written by
                    // a radio click stays stored.
                    DialogUtils.dismissDialog(DIALOG_ID_SETRING);
                    maleRB.setChecked(false);
                    femaleRB.setChecked(false);
                    confirmTV.setEnabled(false);
                    confirmTV.setTextColor(getResources().getColor(R.color.color_grey_9D9D9D));
                    break;
                case R.id.confirmTV:
                    // Reads the choice staged by the radio branches; the fallback "sex" applies
                    // only if nothing was ever stored.
                    String sex = SharePreferenceUtils.getInstance().getString(getContext(), "sex","sex");
                    // Confirm does nothing unless a radio is checked, for example after cancel has
                    // reset both.
                    if(maleRB.isChecked()||femaleRB.isChecked()){
                        // The change is sent as a silent task, and the label is updated at once
                        // from the staged value without waiting for the task's result.
                        TaskUtils.loadData(getContext(),vm.changeSex(sex),new SilentProcesser());
                        sexTV.setText(sex.equals(DaixiongConfig.MALE)?"男":"女");
                        DialogUtils.dismissDialog(DIALOG_ID_SETRING);
                        maleRB.setChecked(false);
                        femaleRB.setChecked(false);
                        confirmTV.setEnabled(false);
                        confirmTV.setTextColor(getResources().getColor(R.color.color_grey_9D9D9D));
                    }
                    break;
                case R.id.maleRB:
                    // The two radios are kept mutually exclusive by hand, confirm is enabled and
                    // coloured, and the choice is staged in preferences for the confirm branch.
                    maleRB.setChecked(true);
                    femaleRB.setChecked(false);
                    confirmTV.setEnabled(true);
                    confirmTV.setTextColor(getResources().getColor(R.color.main_color));
                    SharePreferenceUtils.getInstance().putString(getContext(),"sex",DaixiongConfig.MALE);
                    break;
                case R.id.femaleRB:
                    // Mirrors the male branch and stages DaixiongConfig.FEMALE.
                    maleRB.setChecked(false);
                    femaleRB.setChecked(true);
                    confirmTV.setEnabled(true);
                    confirmTV.setTextColor(getResources().getColor(R.color.main_color));
                    SharePreferenceUtils.getInstance().putString(getContext(),"sex",DaixiongConfig.FEMALE);
                    break;
            }
        }
    }

    @Subscribe
    public void OnUserUpdateEvent(OnUserUpdateEvent event) {
        bind(vm);
    }
}
