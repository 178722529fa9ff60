/*
 * Fills an earnings page from WalletVM: a reward detail list, a chart, current, today and total
 * figures, an auto-scrolling strip of share entries, buttons that open web pages, and a share
 * board shown as a bottom dialog. bind always fills the two lists, but when vm.wallet is null it
 * stops there, leaving the chart and figures unset. After a successful share, a task built by
 * vm.shareShouruOnExe runs, and when it succeeds bind is called again with the same vm to redraw
 * the page. The scrolling strip runs only while the view is attached to a window.
 */
package com.quavoza.dxmovie.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.RedDetailCM;
import com.quavoza.dxmovie.application.cm.ShareAutoScrollCM;
import com.quavoza.dxmovie.application.vm.WalletVM;
import com.quavoza.dxmovie.domain.entity.TaskConfig;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.UMShareUtils;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.base.ChartView;
import com.quavoza.dxmovie.ui.base.WebTaskActivity;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.AutoScrollUpLayout;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.controls.animator.IAnimator;
import com.solravia.android.controls.dialog.NormalDialog;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.DialogUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

import java.text.DecimalFormat;

/**
 * 收益页面View
 */
@Layout(id = R.layout.view_wallet)
public class WalletView extends BaseView {

    @ViewById(id = R.id.reddetailLV) private ListViewLayout reddetailLV;
    @ViewById(id = R.id.curruntRedTV) private TextView curruntRedTV;
    @ViewById(id = R.id.curruntRedLL) private LinearLayout curruntRedLL;
    @ViewById(id = R.id.todayRedTV) private TextView todayRedTV;
    @ViewById(id = R.id.todayRedLL) private LinearLayout todayRedLL;
    @ViewById(id = R.id.totalRedTV) private TextView totalRedTV;
    @ViewById(id = R.id.chartView) private ChartView chartView;
    @ViewById(id = R.id.currentMoneyTV) private TextView currentMoneyTV;
    @ViewById(id = R.id.textTipTV) private TextView textTipTV;
    @ViewById(id = R.id.shareTV) private TextView shareTV;
    @ViewById(id = R.id.rankTV) private TextView rankTV;
    @ViewById(id = R.id.withdrawTV) private TextView withdrawTV;
    @ViewById(id = R.id.newMustWatchTV) private TextView newMustWatchTV;
    @ViewById(id = R.id.autoScrollUpLayout) private AutoScrollUpLayout autoScrollUpLayout;

    @ViewById(id = R.id.shareBoard) private LinearLayout shareBoard;
    @ViewById(id = R.id.shareClose) private ImageView shareClose;
    @ViewById(id = R.id.shareQQSpace) private LinearLayout shareQQSpace;
    @ViewById(id = R.id.shareQQ) private LinearLayout shareQQ;
    @ViewById(id = R.id.shareWeChatCircle) private LinearLayout shareWeChatCircle;
    @ViewById(id = R.id.shareWeChat) private LinearLayout shareWeChat;
    @ViewById(id = R.id.view) private View view;

    /**
     * Set by bind and read again by the share callbacks, which pass it back into bind.
     */
    private WalletVM vm;
    /**
     * Adapter for the reward detail list; its data is vm.cmList.
     */
    private SingleAdapter<RedDetailCM> adapter = new SingleAdapter<>();
    /**
     * Adapter for the auto-scrolling share strip; its data is vm.shareAdds.
     */
    private SingleAdapter<ShareAutoScrollCM> shareAutoScrollAdapter = new SingleAdapter<>();

    public WalletView(Context context) {
        super(context);
        init(context, null);
    }

    public WalletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The adapters are attached once here; bind only replaces their data and notifies them.
     */
    private void init(Context context, AttributeSet attrs) {
        reddetailLV.setAdapter(adapter);
        autoScrollUpLayout.setAdapter(shareAutoScrollAdapter);
    }

    @Override
    public void bind(IViewModel model) {
        vm = (WalletVM) model;
        // The tip text is shown only while the detail list has at least one entry.
        textTipTV.setVisibility(vm.cmList.size() > 0 ? VISIBLE : GONE);
        adapter.setData(vm.cmList);
        adapter.notifyDataSetChanged();

        shareAutoScrollAdapter.setData(vm.shareAdds);
        shareAutoScrollAdapter.notifyDataSetChanged();

        if (vm.wallet == null) { // 初次进入的界面
            return;
        }

        // 构建图表配置
        chartView.setDataList(vm.dataList);

        // 当前收益
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The balance is split into three ranges. From 1 to 10000 it shows the raw number plus an
        // approximate money figure. Above 10000 the label switches to the money figure with "万".
        // At zero or below it shows the raw number and hides the money line.
        if(vm.wallet.balance > 0 && vm.wallet.balance <= 10000) {
            currentMoneyTV.setVisibility(VISIBLE);
            // The money figure is (balance - 50) / 10000.0 formatted with two decimals. For
            // example, a balance of 5050 gives 0.5, which shows as "约0.50元".
            String blance = decimalFormat.format((vm.wallet.balance - 50) / 10000.0);
            currentMoneyTV.setText("约" + blance + "元");
            curruntRedTV.setText(vm.wallet.balance + "");
        }else if(vm.wallet.balance > 10000){
            currentMoneyTV.setVisibility(VISIBLE);
            String blance = decimalFormat.format((vm.wallet.balance - 50) / 10000.0);
            currentMoneyTV.setText("约" + blance + "元");
            // For example, a balance of 25050 gives 2.5, so both lines use "2.50": "约2.50元" and
            // "2.50万".
            curruntRedTV.setText(blance+"万");
        }else{
            currentMoneyTV.setVisibility(GONE);
            curruntRedTV.setText(vm.wallet.balance + "");
        }

        // 今日收益
        todayRedTV.setText(DaixiongConfig.keep2num(vm.wallet.todayAmount));

        // 红包总数
        totalRedTV.setText(DaixiongConfig.keep2num(vm.wallet.totalAmount));
    }

    @ViewClick(ids = R.id.newMustWatchTV)
    private void newMustWatchTV(View v) {
        // This and the next two handlers each open WebTaskActivity with a "url" extra taken from a
        // different entry of the TaskConfig singleton.
        ActivityUtils.startActivity(WebTaskActivity.class, "url", TaskConfig.getInstance().inviteFriend.url);
    }

    @ViewClick(ids = R.id.withdrawTV)
    private void withdrawTV(View v) {
        ActivityUtils.startActivity(WebTaskActivity.class, "url", TaskConfig.getInstance().withdraw.url);
    }

    @ViewClick(ids = R.id.rankTV)
    private void rankTV(View v) {
        ActivityUtils.startActivity(WebTaskActivity.class, "url", TaskConfig.getInstance().rankingUrl.url);
    }

    /**
     * The share board layout becomes the content of a new dialog with the default id and a bottom
     * animation. Each tap builds a fresh dialog.
     */
    @ViewClick(ids = R.id.shareTV)
    private void share(View view) {
        // 显示分享框
        new NormalDialog.Builder(getContext(), shareBoard)
                .setDialogId(NormalDialog.DEFAULT_DIALOG_ID)
                .setDialogAnimationId(IAnimator.WINDOW_ANIM_BOTTOM_ID)
                .build().show();
    }

    @ViewClick(ids = R.id.shareClose)
    private void closeShareBoard(View view) {
        // share keeps no reference to the dialog it built, so the board is closed through
        // DialogUtils instead.
        DialogUtils.dismissDialog();
    }

    @ViewClick(ids = {R.id.shareQQ,R.id.shareQQSpace,R.id.shareWeChat,R.id.shareWeChatCircle})
    private void clickShare(View view) {
        // All four branches differ only in the share method they call. Each one, on success, runs
        // the same follow-up task, shows "分享成功" and rebinds.
        switch (view.getId()) {
            case R.id.shareQQ:
                // The cast requires this view's context to be an Activity; any other context fails
                // here with a ClassCastException.
                UMShareUtils.shareIncomeQQ((Activity) getContext(), new UMShareUtils.OnShareListener() {
                    @Override public void onSuccess() {
                        // TaskUtils.loadData runs the task from vm.shareShouruOnExe with a
                        // DialogProcesser. Only its onSuccess is overridden, so the page is
                        // redrawn from vm only when the task succeeds.
                        TaskUtils.loadData(getContext(), vm.shareShouruOnExe(), new DialogProcesser(getContext()) {
                            @Override public void onSuccess(Object tipData) {
                                UiUtils.show("分享成功");
                                bind(vm);
                            }
                        });
                    }
                });
                break;
            case R.id.shareQQSpace:
                UMShareUtils.shareIncomeQZONE((Activity) getContext(), new UMShareUtils.OnShareListener() {
                    @Override public void onSuccess() {
                        TaskUtils.loadData(getContext(), vm.shareShouruOnExe(), new DialogProcesser(getContext()) {
                            @Override public void onSuccess(Object tipData) {
                                UiUtils.show("分享成功");
                                bind(vm);
                            }
                        });
                    }
                });
                break;
            case R.id.shareWeChat:
                UMShareUtils.shareIncomeWechat((Activity) getContext(), new UMShareUtils.OnShareListener() {
                    @Override public void onSuccess() {
                        TaskUtils.loadData(getContext(), vm.shareShouruOnExe(), new DialogProcesser(getContext()) {
                            @Override public void onSuccess(Object tipData) {
                                UiUtils.show("分享成功");
                                bind(vm);
                            }
                        });
                    }
                });
                break;
            case R.id.shareWeChatCircle:
                UMShareUtils.shareIncomeWechatCircle((Activity) getContext(), new UMShareUtils.OnShareListener() {
                    @Override public void onSuccess() {
                        TaskUtils.loadData(getContext(), vm.shareShouruOnExe(), new DialogProcesser(getContext()) {
                            @Override public void onSuccess(Object tipData) {
                                UiUtils.show("分享成功");
                                bind(vm);
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The strip starts scrolling on attach and is stopped on detach, so it runs only while the
        // view is on screen.
        autoScrollUpLayout.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        autoScrollUpLayout.stop();
    }
}
