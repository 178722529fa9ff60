/*
 * Loads the data for the "Me" screen bound to MeView. One callback refreshes the user and, for a
 * logged-in user, turns the first page of play history into MeHistoryCM items in historyCMList.
 * The other fetches a UrlConfig for a given code into urlConfig. Both report start, success or
 * failure through the LoadDataUiTask they are given.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.MeHistoryCM;
import com.quavoza.dxmovie.domain.entity.PlayHistory;
import com.quavoza.dxmovie.domain.entity.UrlConfig;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MeView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class MeVM extends BaseVM {
    /**
     * Created once and then refilled in place, so holders of this list reference see each reload.
     */
    public List<MeHistoryCM> historyCMList = new ArrayList<MeHistoryCM>();
    public UrlConfig urlConfig;
    @Override
    public Class<? extends IView> getViewClass() {
        return MeView.class;
    }
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // Runs for every user, logged in or not, before the login check below.
                    DaixiongHttpUtils.updateUser();
                    if (User.isLogin()) {
                        DaixiongHttpUtils.PlayHistoryParams playHistoryParams = new DaixiongHttpUtils.PlayHistoryParams();
                        playHistoryParams.userID = User.getCurrentUser().userID;
                        // Only the first page of 10 entries is requested; with page 1 and size 10,
                        // at most 10 history items are fetched.
                        playHistoryParams.page = 1;
                        playHistoryParams.size = 10;
                        List<PlayHistory> historyList = DaixiongHttpUtils.getPlayHistory(playHistoryParams);
                        // Cleared only after getPlayHistory returns, so a failed fetch leaves the
                        // previous items in place. When logged out, this branch is skipped and the
                        // old items stay too.
                        historyCMList.clear();
                        // A null result leaves the list empty rather than failing the task.
                        if (historyList != null) {
                            for (PlayHistory playHistory : historyList) {
                                historyCMList.add(new MeHistoryCM(playHistory));
                            }
                        }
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
     * The code is captured by the callback and sent unchanged as the request's code field. The
     * response replaces urlConfig only on success.
     */
    public LoadDataUiTask.OnExecute loadUrlOnExe(final String code) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    DaixiongHttpUtils.UrlConfigParmas urlConfigParmas = new DaixiongHttpUtils.UrlConfigParmas();
                    urlConfigParmas.code = code;
                    urlConfig = DaixiongHttpUtils.UrlConfig(urlConfigParmas);
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
}
