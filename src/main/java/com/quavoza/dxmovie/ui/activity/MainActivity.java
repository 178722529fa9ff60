/*
 * Hosts the main tab screen along with its red-packet, new-user and upgrade popups. onCreate
 * styles the status bar, creates MainVM and builds the tabs, then starts two silent background
 * checks: one for a red packet to show in redPackDialogFL and one for upgrade info. initContent
 * reads MainTabConfig to decide which of the optional share, short-video and task tabs exist, and
 * wires the chosen views and fragments into a TabPagerLinkage. The bus events ShowPageByIndexEvent
 * and OnUserUpdateEvent switch tabs and refresh the count badge. The @ViewClick handlers open and
 * close each popup through a dialog id taken from MainVM.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MainVM;
import com.quavoza.dxmovie.domain.entity.MainTabConfig;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongCache;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.base.BaseActivity;
import com.quavoza.dxmovie.ui.base.WebTaskActivity;
import com.quavoza.dxmovie.ui.fragment.MainFenxiangFragment;
import com.quavoza.dxmovie.ui.fragment.MainMeFragment;
import com.quavoza.dxmovie.ui.fragment.MainRenwuFragment;
import com.quavoza.dxmovie.ui.fragment.MainShipinFragment;
import com.quavoza.dxmovie.ui.fragment.MainShouyeFragment;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.solravia.android.controls.dialog.NormalDialog;
import com.solravia.android.extra.linkage.TabPagerLinkage;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.CacheUtils;
import com.solravia.android.utils.DialogUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

import java.util.ArrayList;
import java.util.List;

@Layout(id = R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewById(id = R.id.containerVP) private ViewPager containerVP;
    @ViewById(id = R.id.containerFL) private FrameLayout containerFL;
    @ViewById(id = R.id.tabTL) private TabLayout tabTL;
    @ViewById(id = R.id.guangyiguangTV) private TextView guangyiguangTV;
    @ViewById(id = R.id.newPeopleRedPackStartLL) private LinearLayout newPeopleRedPackStartLL;
    @ViewById(id = R.id.newPeopleRedPackEndIV) private ImageView newPeopleRedPackEndIV;
    @ViewById(id = R.id.newPeopleRedPackEndGuangyiguangTV) private TextView newPeopleRedPackEndGuangyiguangTV;
    @ViewById(id = R.id.newPeopleRedPackEndLL) private LinearLayout newPeopleRedPackEndLL;
    @ViewById(id = R.id.shouyeLL) private LinearLayout shouyeLL;
    @ViewById(id = R.id.dongmanLL) private LinearLayout dongmanLL;
    @ViewById(id = R.id.dianshijuLL) private LinearLayout dianshijuLL;
    @ViewById(id = R.id.fenxiangLL) private LinearLayout fenxiangLL;
    @ViewById(id = R.id.shipinLL) private LinearLayout shipinLL;
    @ViewById(id = R.id.renwuLL) private LinearLayout renwuLL;
    @ViewById(id = R.id.gerenzhongxinLL) private LinearLayout gerenzhongxinLL;
    @ViewById(id = R.id.shouyeIV) private ImageView shouyeIV;
    @ViewById(id = R.id.dongmanIV) private ImageView dongmanIV;
    @ViewById(id = R.id.dianshijuIV) private ImageView dianshijuIV;
    @ViewById(id = R.id.fenxiangIV) private ImageView fenxiangIV;
    @ViewById(id = R.id.shipinIV) private ImageView shipinIV;
    @ViewById(id = R.id.renwuIV) private ImageView renwuIV;
    @ViewById(id = R.id.gerenzhongxinIV) private ImageView gerenzhongxinIV;
    @ViewById(id = R.id.shouyeTV) private TextView shouyeTV;
    @ViewById(id = R.id.dongmanTV) private TextView dongmanTV;
    @ViewById(id = R.id.dianshijuTV) private TextView dianshijuTV;
    @ViewById(id = R.id.fenxiangTV) private TextView fenxiangTV;
    @ViewById(id = R.id.shipinTV) private TextView shipinTV;
    @ViewById(id = R.id.renwuTV) private TextView renwuTV;
    @ViewById(id = R.id.gerenzhongxinTV) private TextView gerenzhongxinTV;
    @ViewById(id = R.id.gerenzhongxinCountTV) private TextView gerenzhongxinCountTV;
    /**
     * redPackDialogFL is the content of the red-packet popup; a tap on it or on redPackCloseIV
     * goes to clickRedPack.
     */
    @ViewById(id = R.id.redPackDialogFL) private FrameLayout redPackDialogFL;
    @ViewById(id = R.id.redPackCloseIV) private ImageView redPackCloseIV;
    @ViewById(id = R.id.redPackMoneyTV) private TextView redPackMoneyTV;
    private MainVM vm;
    /**
     * Links tabTL, the tab views and the fragments placed in containerFL; it is configured and
     * built once, in initContent.
     */
    private TabPagerLinkage linkage = new TabPagerLinkage();
    /**
     * All five fragments are created with the activity, but only the ones whose tab is enabled are
     * handed to linkage.
     */
    private Fragment shouyeFragment = new MainShouyeFragment();
    private Fragment fenxiangFragment = new MainFenxiangFragment();
    private Fragment shipinFragment = new MainShipinFragment();
    private Fragment renwuFragment = new MainRenwuFragment();
    private Fragment gerenzhongxinFragment = new MainMeFragment();
    /**
     * The two lists are kept in step: entry i of tabViewList is the tab for entry i of
     * tabFragmentList, and a position in tabViewList is what linkage.select takes.
     */
    private List<View> tabViewList = new ArrayList<>();
    private List<Fragment> tabFragmentList = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this);
        StatusBarUtils.darkMode(this);
        // initModel must run first because showRedPackDialogIfNeed and upgradeIfNeed call methods
        // on vm.
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
        showRedPackDialogIfNeed();
        upgradeIfNeed();
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new MainVM();
    }

    private void initContent(Bundle savedInstanceState) {
        MainTabConfig mainTabConfig = MainTabConfig.getMainTabConfig();
        // Visibility and list membership are driven by the same three flags, so a hidden tab never
        // gets a position.
        fenxiangLL.setVisibility(mainTabConfig.isShowShare() ? View.VISIBLE : View.GONE);
        shipinLL.setVisibility(mainTabConfig.isShowSmallVideo() ? View.VISIBLE : View.GONE);
        renwuLL.setVisibility(mainTabConfig.isShowTask() ? View.VISIBLE : View.GONE);
        // Home is always first and the me tab always last. For example, with share off and video
        // and task on, the order is home 0, video 1, task 2, me 3.
        tabViewList.add(shouyeLL); tabFragmentList.add(shouyeFragment);
        if (mainTabConfig.isShowShare()) { tabViewList.add(fenxiangLL); tabFragmentList.add(fenxiangFragment); }
        if (mainTabConfig.isShowSmallVideo()) { tabViewList.add(shipinLL); tabFragmentList.add(shipinFragment); }
        if (mainTabConfig.isShowTask()) { tabViewList.add(renwuLL); tabFragmentList.add(renwuFragment); }
        tabViewList.add(gerenzhongxinLL); tabFragmentList.add(gerenzhongxinFragment);
        // select(0) opens home, which the order above always keeps at position 0.
        linkage.setTabLayout(tabTL).setContainer(R.id.containerFL)
                .initViewTabs(tabViewList).initFragmentPages(tabFragmentList).build().select(0);
        // Sets the badge for the first time; OnUserUpdateEvent refreshes it after that.
        updateMeMessageCountUI();
    }

    /**
     * Bus handler that keeps the me-tab badge in line with the current user's history count.
     */
    @Subscribe public void OnUserUpdateEvent(OnUserUpdateEvent event) {
        updateMeMessageCountUI();
    }

    /**
     * Shows the badge only for a logged-in user whose history is above zero; for example, history
     * 3 shows "3". Zero, a negative value or a logged-out user hides it. Every call also hides
     * newPeopleRedPackStartLL.
     */
    private void updateMeMessageCountUI() {
        if (User.isLogin() && User.getCurrentUser().history > 0) {
            gerenzhongxinCountTV.setVisibility(View.VISIBLE);
            gerenzhongxinCountTV.setText(String.valueOf(User.getCurrentUser().history));
        } else {
            gerenzhongxinCountTV.setVisibility(View.GONE);
        }
        newPeopleRedPackStartLL.setVisibility(View.GONE);
    }

    /**
     * Bus event that asks this activity to switch tab; its index is compared against the two
     * constants below.
     */
    public static class ShowPageByIndexEvent {
        public static final String INDEX_HOME = "HOME";
        public static final String INDEX_TASK = "TASK";
        public String index;

        public ShowPageByIndexEvent(String index) {
            this.index = index;
        }
    }

    /**
     * Maps the event key to that tab's position in tabViewList. Any other string matches no case
     * and leaves the tab unchanged, while a null index throws NullPointerException from the String
     * switch. If the task tab was not added, indexOf returns -1 and that value is passed to
     * select.
     */
    @Subscribe public void ShowPageByIndexEvent(ShowPageByIndexEvent event) {
        switch (event.index) {
            case MainActivity.ShowPageByIndexEvent.INDEX_HOME: linkage.select(tabViewList.indexOf(shouyeLL)); break;
            case MainActivity.ShowPageByIndexEvent.INDEX_TASK: linkage.select(tabViewList.indexOf(renwuLL)); break;
        }
    }

    private void initActivity(Bundle savedInstanceState) {}

    /**
     * Runs the red-packet check silently. Only when the reply's redEnvelopeFlag is set does it
     * write the amount and show redPackDialogFL under RED_PACK_DIALOG_ID, the id that clickRedPack
     * dismisses.
     */
    private void showRedPackDialogIfNeed() {
        TaskUtils.loadData(getContext(), vm.checkRedPackOnExe(), new SilentProcesser() {
            @Override public void onSuccess(Object tipData) {
                if (vm.checkRedPackRecv.redEnvelopeFlag) {
                    redPackMoneyTV.setText(String.valueOf(vm.checkRedPackRecv.amount));
                    new NormalDialog.Builder(getContext(), redPackDialogFL).setDialogId(MainVM.RED_PACK_DIALOG_ID).build().show();
                }
            }
        });
    }

    private void showNewPeopleRedPackStartIfNeed() {
        TaskUtils.loadData(getContext(), vm.checkNeedOpenNewPeopleRedPackOnExe(), new SilentProcesser() {
            @Override public void onSuccess(Object tipData) {
                if (!User.isLogin() || vm.userTaskStatus.canOpenNewPeopleRedPackDialog()) {
                    new NormalDialog.Builder(getContext(), newPeopleRedPackStartLL)
                            .setDialogId(MainVM.OPEN_RED_PACK_DIALOG_ID).setTouchOutsideDismiss(false).setCancelable(false).build().show();
                }
            }
        });
    }

    /**
     * Closes whichever new-user popup is open, since the start and end layouts share
     * OPEN_RED_PACK_DIALOG_ID.
     */
    @ViewClick(ids = R.id.guangyiguangTV) private void guangyiguangTV(View v) {
        DialogUtils.dismissDialog(MainVM.OPEN_RED_PACK_DIALOG_ID);
    }

    /**
     * A logged-out user must log in first. After login the status is fetched again, and the end
     * popup appears only if canOpenNewPeopleRedPackDialog() still holds; otherwise the popup is
     * closed. A logged-in user goes straight to the end popup.
     */
    @ViewClick(ids = R.id.newPeopleRedPackStartLL) private void newPeopleRedPackStartLL(View v) {
        if (!User.isLogin()) {
            DaixiongConfig.executeAfterUserLogined(new Runnable() {
                @Override public void run() {
                   TaskUtils.loadData(getContext(), vm.checkNeedOpenNewPeopleRedPackOnExe(), new DialogProcesser(getContext()) {
                        @Override public void onSuccess(Object tipData) {
                            if (vm.userTaskStatus.canOpenNewPeopleRedPackDialog()) {
                                // The popup cannot be cancelled or dismissed by an outside touch,
                                // so it closes only through the dismiss calls that use this id.
                                new NormalDialog.Builder(getContext(), newPeopleRedPackEndLL)
                                        .setDialogId(MainVM.OPEN_RED_PACK_DIALOG_ID).setTouchOutsideDismiss(false).setCancelable(false).build().show();
                            } else {
                                DialogUtils.dismissDialog(MainVM.OPEN_RED_PACK_DIALOG_ID);
                            }
                        }
                    });
                }
            });
        } else {
            new NormalDialog.Builder(getContext(), newPeopleRedPackEndLL)
                    .setDialogId(MainVM.OPEN_RED_PACK_DIALOG_ID).setTouchOutsideDismiss(false).setCancelable(false).build().show();
        }
    }

    /**
     * Asks for the new-user red packet to be opened; on success it shows the returned tip and then
     * closes the popup.
     */
    @ViewClick(ids = R.id.newPeopleRedPackEndIV) private void newPeopleRedPackEndIV(View v) {
        TaskUtils.loadData(getContext(), vm.openNewPeopleRedPackOnExe(), new DialogProcesser(getContext()) {
            @Override public void onSuccess(Object tipData) {
                UiUtils.show(tipData);
                DialogUtils.dismissDialog(MainVM.OPEN_RED_PACK_DIALOG_ID);
            }
        });
    }

    @ViewClick(ids = R.id.newPeopleRedPackEndGuangyiguangTV) private void newPeopleRedPackEndGuangyiguangTV(View v) {
        DialogUtils.dismissDialog(MainVM.OPEN_RED_PACK_DIALOG_ID);
    }

    /**
     * Both the close icon and the popup body reach this method. Only a tap on the body opens
     * WebTaskActivity, and in both cases the dialog is dismissed afterwards.
     */
    @ViewClick(ids = { R.id.redPackCloseIV, R.id.redPackDialogFL }) private void clickRedPack(View v) {
        switch (v.getId()) {
            case R.id.redPackDialogFL:
                {
                    Bundle data = new Bundle();
                    // macId is the cached device id, and url comes from checkRedPackRecv, which is
                    // filled because this popup is shown only after the red-packet check has
                    // succeeded.
                    data.putString("macId", CacheUtils.getCache(DaixiongCache.class).deviceId);
                    data.putString("url", vm.checkRedPackRecv.url);
                    ActivityUtils.startActivity(WebTaskActivity.class, data);
                }
                break;
        }
        DialogUtils.dismissDialog(MainVM.RED_PACK_DIALOG_ID);
    }

    /**
     * Fetches upgrade info silently, then leaves it to DaixiongConfig.showUpgradeDialogIfNeed to
     * decide from vm.upgradeInfo whether to show a dialog.
     */
    private void upgradeIfNeed() {
        TaskUtils.loadData(getContext(), vm.getUpgradeInfoOnExe(), new SilentProcesser() {
            @Override public void onSuccess(Object tipData) {
                DaixiongConfig.showUpgradeDialogIfNeed(getContext(), vm.upgradeInfo);
            }
        });
    }

    /**
     * Both listed ids show the same coming-soon alert and navigate nowhere.
     */
    @ViewClick(ids = { 2131296567, 2131296573 }) private void clickOther(View v) {
        DialogUtils.showAlertDialog(getContext(), "温馨提示", "小编正在玩命更新片源库，敬请期待");
    }

    /**
     * The default finish is not called; leaving goes through AppUtils.exitTwice, which is given
     * the prompt with the app name appended.
     */
    @Override public void onBackPressed() {
        AppUtils.exitTwice("再按一次退出" + AppUtils.appName());
    }
}
