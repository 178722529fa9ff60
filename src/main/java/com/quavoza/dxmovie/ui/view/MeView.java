/*
 * The "me" tab. bind fills the profile header, balance, red-packet and watch-time figures, play
 * history and red-dot badges from the logged-in User, MeCache and MainTabConfig. Views reset to
 * placeholders when nobody is logged in. Click handlers mostly guard on
 * DaixiongConfig.gotoLoginIfNeed before opening other activities or web pages. Handlers that clear
 * a badge flag write MeCache and call bind again so the dot disappears at once. reload refetches
 * through MeVM and rebinds the same model.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MeHistoryCM;
import com.quavoza.dxmovie.application.vm.MeVM;
import com.quavoza.dxmovie.domain.entity.MainTabConfig;
import com.quavoza.dxmovie.domain.entity.MeCache;
import com.quavoza.dxmovie.domain.entity.TaskConfig;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.activity.AdviceActivity;
import com.quavoza.dxmovie.ui.activity.MessageActivity;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.activity.MyCollectionActivity;
import com.quavoza.dxmovie.ui.activity.PlayHistoryActivity;
import com.quavoza.dxmovie.ui.activity.SettingActivity;
import com.quavoza.dxmovie.ui.activity.VideoCacheActivity;
import com.quavoza.dxmovie.ui.activity.WalletActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.base.WebTaskActivity;
import com.quavoza.dxmovie.ui.little_video_ali.video.VideoListActivity;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.controls.ShapeLayout;
import com.solravia.android.controls.image.CircleBitmapNode;
import com.solravia.android.controls.image.glide.ImageTransform;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.StringUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

import java.text.DecimalFormat;

/**
 * 我的页面
 */
@Layout(id = R.layout.view_me)
public class MeView extends BaseView {
    @ViewById(id = R.id.topLL) private RelativeLayout topLL;
    @ViewById(id = R.id.settingIV) private ImageView settingIV;
    @ViewById(id = R.id.messageIV) private ImageView messageIV;
    @ViewById(id = R.id.messageSL) private ShapeLayout messageSL;
    @ViewById(id = R.id.cacheLL) private LinearLayout cacheLL;
    @ViewById(id = R.id.scanLL) private LinearLayout scanLL;
    @ViewById(id = R.id.avatarIV) private ImageView avatarIV;
    @ViewById(id = R.id.loginTV) private TextView loginTV;
    @ViewById(id = R.id.walletLL) private LinearLayout walletLL;
    @ViewById(id = R.id.historyHSV) private HorizontalScrollView historyHSV;
    @ViewById(id = R.id.historyLVL) private ListViewLayout historyLVL;
    @ViewById(id = R.id.adviceLL) private LinearLayout adviceLL;
    @ViewById(id = R.id.collectionLL) private LinearLayout collectionLL;
    @ViewById(id = R.id.historyLL) private LinearLayout historyLL;
    @ViewById(id = R.id.loginedLL) private LinearLayout loginedLL;
    @ViewById(id = R.id.logoutLL) private LinearLayout logoutLL;
    @ViewById(id = R.id.messageTV) private TextView messageTV;
    @ViewById(id = R.id.nickNameTV) private TextView nickNameTV;
    @ViewById(id = R.id.mRedLL) private LinearLayout mRedLL;
    @ViewById(id = R.id.mRedTV) private TextView mRedTV;
    @ViewById(id = R.id.todayRedLL) private LinearLayout todayRedLL;
    @ViewById(id = R.id.todayRedTV) private TextView todayRedTV;
    @ViewById(id = R.id.channelNameTV) private TextView channelNameTV;
    @ViewById(id = R.id.potatoLL) private LinearLayout potatoLL;
    @ViewById(id = R.id.personLL) private LinearLayout personLL;
    @ViewById(id = R.id.qqLL) private LinearLayout qqLL;

    @ViewById(id = R.id.meLL) private LinearLayout meLL;

    // 赚钱中心相关 S
    @ViewById(id = R.id.tixianJiluLL) private LinearLayout tixianJiluLL;
    @ViewById(id = R.id.moneyDetailsLL) private LinearLayout moneyDetailsLL;
    @ViewById(id = R.id.tixianDuihuanLL) private LinearLayout tixianDuihuanLL;

    @ViewById(id = R.id.subscribeLL) private LinearLayout subscribeLL;
    @ViewById(id = R.id.zhuanqianZhongxinLL) private LinearLayout zhuanqianZhongxinLL;
    @ViewById(id = R.id.zhuanqianGonglueLL) private LinearLayout zhuanqianGonglueLL;

    @ViewById(id = R.id.earnMoneyCenterDot) private ImageView earnMoneyCenterDot;
    @ViewById(id = R.id.earnMoneyRaidersDot) private ImageView earnMoneyRaidersDot;
    @ViewById(id = R.id.incomeDot) private ImageView incomeDot;

    @ViewById(id = R.id.balanceTV) private TextView balanceTV;
    // 赚钱中心相关 E

    @ViewById(id = R.id.toupingLL) private LinearLayout toupingLL;

    @ViewById(id = R.id.yaoqingHaoyouLL) private LinearLayout yaoqingHaoyouLL;

    @ViewById(id = R.id.channelNameLL) private LinearLayout channelNameLL;// 当前渠道和App信息
    @ViewById(id = R.id.channelVW) private View channelVW;

    @ViewById(id = R.id.seeTimeTV) private TextView seeTimeTV;// 观看时长

    private MeVM vm;

    public MeView(Context context) {
        super(context);
        init(context, null);
    }
    public MeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * Shared by the history list and bind: bind hands it vm.historyCMList, and the item click
     * handler indexes that same list by position.
     */
    private SingleAdapter<MeHistoryCM> adapter = new SingleAdapter<>();
    /**
     * Runs from the constructors, so the injected views (topLL, historyLVL) must be set once the
     * super constructor returns.
     */
    private void init(Context context, AttributeSet attrs) {
        StatusBarUtils.offsetForStatusBar(getContext(), topLL);
        historyLVL.setAdapter(adapter);
        historyLVL.setOnItemClickListener(new ListViewLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ListViewLayout parent, View view, int position, Object item, long itemId) {
                //点击短视频记录  跳转到单个短视频列表
                if("ShortVideo".equals(vm.historyCMList.get(position).playHistory.movieType)){
                    Bundle data=new Bundle();
                    data.putBoolean("single",true);

                    data.putLong("movieId",vm.historyCMList.get(position).playHistory.movieId);
                    ActivityUtils.startActivity(VideoListActivity.class,data);
                }else{
                    ActivityUtils.startActivity(MovieDetailsActivity.class, "movieID", vm.historyCMList.get(position).playHistory.movieId);
                }
            }
        });
    }

    /**
     * 绑定VM
     * @param model
     */
    @Override
    public void bind(IViewModel model) {
        // bind is also the refresh path: reload and the badge-clearing click handlers call it
        // again with the same vm, so it must be safe to run repeatedly.
        vm = (MeVM)model;
        // 设置主面板显示赚钱中心
        meLL.setVisibility(MainTabConfig.getMainTabConfig().isShowTask() ? VISIBLE : GONE);
        if(User.isLogin()) {
            // The viewDurationTime value is divided by 60 and followed by "分钟"; only the
            // logged-out branch shows a bare "0".
            seeTimeTV.setText((User.getCurrentUser().viewDurationTime/60)+"分钟");
            loginedLL.setVisibility(VISIBLE);
            logoutLL.setVisibility(GONE);
            nickNameTV.setText(User.getCurrentUser().nickName);
            mRedTV.setText(DaixiongConfig.keep2num(User.getCurrentUser().balance));
            todayRedTV.setText(DaixiongConfig.keep2num(User.getCurrentUser().todayRedPackage));
            ImageUtils.loadImage(User.getCurrentUser().image, R.drawable.icon_header, avatarIV, new ImageTransform(new CircleBitmapNode()));
            // The history strip is hidden when the list is empty and shown otherwise.
            historyHSV.setVisibility(vm.historyCMList.size()==0? View.GONE:View.VISIBLE);
            //显示消息栏
            messageSL.setVisibility(User.getCurrentUser().clock==0?GONE:VISIBLE);
            messageTV.setText(String.valueOf(User.getCurrentUser().clock));
            // The channel info row and its divider appear only when the nickname equals that exact
            // fixed string.
            channelNameLL.setVisibility(User.getCurrentUser().nickName.equals("演示账号113")?VISIBLE:GONE);
            channelVW.setVisibility(User.getCurrentUser().nickName.equals("演示账号113")?VISIBLE:GONE);
            // Formats as name.channel.com.android@version, with the channel from DaixiongConfig
            // and the version from AppUtils.vername.
            channelNameTV.setText(String.format("%s.%s.%s@%s", StringUtils.isEmpty("quanminyingshi")?"ceshi":"quanminyingshi", DaixiongConfig.getChannel(), "com.android", AppUtils.vername()));

            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            // Both positive branches compute the same text. For example, balance 10050 gives
            // (10050 - 50) / 10000.0 = 1.0, formatted as "1.00", so the text is "约1.00元". A
            // balance of zero or less hides the row.
            if(0<User.getCurrentUser().balance&&User.getCurrentUser().balance<=10000){
                balanceTV.setVisibility(VISIBLE);
                String blance=decimalFormat.format((User.getCurrentUser().balance-50)/10000.0);
                balanceTV.setText("约"+blance+"元");
            }else if(User.getCurrentUser().balance>10000) {
                balanceTV.setVisibility(VISIBLE);
                String blance = decimalFormat.format((User.getCurrentUser().balance-50) / 10000.0);
                balanceTV.setText("约"+blance+"元");
            }else{
                balanceTV.setVisibility(View.GONE);
            }
        }else{
            // The logged-out state resets every figure and hides the history, message, channel and
            // balance rows, so a stale logged-in view doesn't linger after logout.
            mRedTV.setText("0");
            todayRedTV.setText("0");
            seeTimeTV.setText("0");
            loginedLL.setVisibility(GONE);
            logoutLL.setVisibility(VISIBLE);
            nickNameTV.setText("昵称");
            ImageUtils.loadImage("", R.drawable.icon_header, avatarIV, new ImageTransform(new CircleBitmapNode()));
            historyHSV.setVisibility(View.GONE);
            messageSL.setVisibility(GONE);
            channelNameLL.setVisibility(GONE);
            channelVW.setVisibility(GONE);
            balanceTV.setVisibility(View.GONE);
        }
        //赚钱中心
        earnMoneyCenterDot.setVisibility(MeCache.getInstace().showZhuanqianzhongxinSpot ? VISIBLE : GONE);
        // 赚钱攻略控制
        earnMoneyRaidersDot.setVisibility(MeCache.getInstace().showZhuanqiangonglueSpot ? VISIBLE : GONE);
        // 收入明细
        incomeDot.setVisibility(MeCache.getInstace().showShourumingxiSpot ? VISIBLE : GONE);
        // The same list is handed over on every bind so the history click positions line up with
        // vm.historyCMList.
        adapter.setData(vm.historyCMList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载数据并刷新界面
     */
    public void reload() {
        // Failures are handled silently with no dialog. Only on success is the UI redrawn from the
        // reloaded vm.
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new SilentProcesser() {
            @Override
            protected void onSuccess(Object data) {
                bind(vm);
            }
        });
    }
    @ViewClick(ids = R.id.scanLL)private void scanLL(View v) {
    }

    /**
     * 消息
     * @param v
     */
    @ViewClick(ids = R.id.messageIV)private void messageIV(View v) {
        //判断是否登录，若果未登录，前去登录界面
        if(DaixiongConfig.gotoLoginIfNeed()){
            ActivityUtils.startActivity(MessageActivity.class);
        }
    }
    //赚钱中心
    @ViewClick(ids = R.id.zhuanqianZhongxinLL)private void zhuanqianZhongxinLL(View v) {
        // The flag is cleared and saved through update() before bind runs again, so the badge
        // hides now and stays hidden on later binds.
        DaixiongConfig.showMainTaskPage();
        MeCache meCache = MeCache.getInstace();
        meCache.showZhuanqianzhongxinSpot = false;
        meCache.update();
        bind(vm);
    }

    /**
     * Each of the four entries, once past the login check, opens WebTaskActivity with the matching
     * TaskConfig URL under the "url" key.
     */
    @ViewClick(ids = {R.id.tixianJiluLL, R.id.tixianDuihuanLL, R.id.zhuanqianGonglueLL, R.id.yaoqingHaoyouLL})
    private void clickGoWebActivity(View v) {
        if(DaixiongConfig.gotoLoginIfNeed()) {
            switch (v.getId()) {
                case R.id.tixianJiluLL:
                    ActivityUtils.startActivity(WebTaskActivity.class, "url", TaskConfig.getInstance().withdrawHistory.url);
                    break;
                case R.id.zhuanqianGonglueLL:// 赚钱攻略
                    // The strategy entry also clears and saves its badge flag, then rebinds before
                    // opening the page.
                    MeCache meCache = MeCache.getInstace();
                    meCache.showZhuanqiangonglueSpot = false;
                    meCache.update();
                    bind(vm);
                    ActivityUtils.startActivity(WebTaskActivity.class, "url", TaskConfig.getInstance().moneyStrategies.url);
                    break;
                case R.id.tixianDuihuanLL:
                    ActivityUtils.startActivity(WebTaskActivity.class, "url", TaskConfig.getInstance().withdraw.url);
                    break;
                case R.id.yaoqingHaoyouLL:
                    ActivityUtils.startActivity(WebTaskActivity.class, "url", TaskConfig.getInstance().inviteFriend.url);
                    break;
            }
        }
    }

    @ViewClick(ids = R.id.historyLL)private void historyLL(View v) {
        if(DaixiongConfig.gotoLoginIfNeed()) {
            ActivityUtils.startActivity(PlayHistoryActivity.class);
        }
    }

    @ViewClick(ids = R.id.collectionLL)private void collectionLL(View v) {
        if(DaixiongConfig.gotoLoginIfNeed()) {
            ActivityUtils.startActivity(MyCollectionActivity.class);
        }
    }

    @ViewClick(ids = R.id.adviceLL)private void adviceLL(View v) {
        if(DaixiongConfig.gotoLoginIfNeed()) {
            ActivityUtils.startActivity(AdviceActivity.class);
        }
    }

    @ViewClick(ids = R.id.settingIV)private void settingIV(View v) {
        ActivityUtils.startActivity(SettingActivity.class);
    }

    //添加QQ群
    @ViewClick(ids = R.id.qqLL)private void addQQqun(View v){
        // Loads the URL config for the QQ group key silently, then reads vm.urlConfig in the
        // success callback. The load must fill that field before the browser opens it.
        TaskUtils.loadData(getContext(), vm.loadUrlOnExe(DaixiongConfig.QQ_GROUP), new SilentProcesser() {
            @Override
            protected void onSuccess(Object data) {
                AppUtils.launchSystemBrowser(vm.urlConfig.url);
            }
        });
    }

    /**
     * Neither target is guarded by a login check: one opens the configured login activity class,
     * the other opens the video cache screen.
     */
    @ViewClick(ids = {R.id.loginTV, R.id.cacheLL})private void loginTV(View v) {
        switch (v.getId()) {
            case R.id.loginTV:
                ActivityUtils.startActivity(DaixiongConfig.loginActivityClazz);
                break;
            case R.id.cacheLL: // 跳转到视频缓存界面
                ActivityUtils.startActivity(VideoCacheActivity.class);
                break;
        }
    }

    /**
     * After the login check, all four entries open WalletActivity. The income-details entry first
     * clears its badge flag, saves it and rebinds.
     */
    @ViewClick(ids = {R.id.mRedLL, R.id.todayRedLL, R.id.walletLL, R.id.moneyDetailsLL})
    private void walletLL(View v) {
        if(DaixiongConfig.gotoLoginIfNeed()) {
            switch (v.getId()) {
                case R.id.walletLL:
                    ActivityUtils.startActivity(WalletActivity.class);
                    break;
                case R.id.moneyDetailsLL:
                    MeCache meCache = MeCache.getInstace();
                    meCache.showShourumingxiSpot = false;
                    meCache.update();
                    bind(vm);
                    ActivityUtils.startActivity(WalletActivity.class);
                    break;
                default:
                    ActivityUtils.startActivity(WalletActivity.class);
                    break;
            }
        }
    }
}
