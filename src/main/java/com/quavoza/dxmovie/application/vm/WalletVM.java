/*
 * Gathers the wallet screen's data: the wallet itself, seven days of earnings turned into chart
 * points, and red bag history turned into detail rows. The initial load and the share income
 * action both run the same reload, so the screen is rebuilt the same way after either one. The
 * initial load also appends entries to shareAdds.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.RedDetailCM;
import com.quavoza.dxmovie.application.cm.ShareAutoScrollCM;
import com.quavoza.dxmovie.domain.entity.RedBagHistory;
import com.quavoza.dxmovie.domain.entity.ShareAdd;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.domain.entity.Wallet;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils.SevenDaysEarnings;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils.ShareShouruSend;
import com.quavoza.dxmovie.ui.base.ChartView.Data;
import com.quavoza.dxmovie.ui.view.WalletView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadDataUiTask.OnExecute;

import java.util.ArrayList;
import java.util.List;

public class WalletVM extends BaseVM {
    public Wallet wallet;
    public List<Data> dataList = new ArrayList<Data>();
    public List<RedDetailCM> cmList = new ArrayList<RedDetailCM>();
    public List<ShareAutoScrollCM> shareAdds = new ArrayList<ShareAutoScrollCM>();
    private ShareAdd shareAdd = new ShareAdd();

    public OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // Runs before the shareAdds loop, so a failed fetch skips the append and the
                    // task reports failure.
                    reloadDataOnExe();

                    // shareAdds is never cleared, so every run of this task adds ten more entries.
                    for (int i = 0; i < 10; i++) {
                        shareAdd.icon = "";
                        shareAdd.nickName = "nickName" + i;
                        shareAdds.add(new ShareAutoScrollCM(shareAdd));
                    }
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * All three requests finish before any list is cleared, so if one throws, dataList and cmList
     * keep their previous contents and the exception reaches the calling task.
     */
    private void reloadDataOnExe() throws Exception {
        wallet = DaixiongHttpUtils.getWallet();
        List<SevenDaysEarnings> sevenDayList = DaixiongHttpUtils.getSevenDaysEarmings();
        DaixiongHttpUtils.GetPageSize pageParams = new DaixiongHttpUtils.GetPageSize();
        pageParams.page = 1;
        // Only the first page of up to 100 records is requested; history beyond that is not
        // loaded.
        pageParams.size = 100;
        List<RedBagHistory> redBagHistory = DaixiongHttpUtils.getRedBagHistory(pageParams);

        dataList.clear();
        cmList.clear();
        // A null or empty response leaves the list empty after the clear above.
        if (sevenDayList != null && sevenDayList.size() > 0) {
            for (SevenDaysEarnings sevenDaysEarnings : sevenDayList) {
                dataList.add(new Data(sevenDaysEarnings.date, sevenDaysEarnings.todayAmount));
            }
        }
        if (redBagHistory != null && redBagHistory.size() > 0) {
            for (RedBagHistory bagHistory : redBagHistory) {
                cmList.add(new RedDetailCM(bagHistory));
            }
        }
    }

    public OnExecute shareShouruOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    ShareShouruSend shareShouruSend = new ShareShouruSend();
                    // Sends the current user's ID. The reload comes after the report, so the
                    // screen shows data fetched once the report has gone through.
                    shareShouruSend.userID = User.getCurrentUser().userID;
                    DaixiongHttpUtils.shareShouru(shareShouruSend);
                    reloadDataOnExe();
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return WalletView.class;
    }
}
