/*
 * Backs the play history list: paged loading into cmList, an edit mode with a pick flag per item,
 * and batch deletion of the picked items. taskInfo wraps cmList itself, so the pager writes the
 * loaded PlayHistoryCM items directly into the list that the pick and delete methods work on.
 * After changing edit, call updateCMList to push the new value to the items.
 */
package com.quavoza.dxmovie.application.vm;

import com.google.common.base.Joiner;
import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.PlayHistoryCM;
import com.quavoza.dxmovie.domain.entity.PlayHistory;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.PlayHistoryView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryVM extends BaseVM {
    public List<PlayHistoryCM> cmList = new ArrayList<>();
    public LoadListPageUiTask.LoadListPageUiTaskInfo<PlayHistoryCM> taskInfo = new LoadListPageUiTask.LoadListPageUiTaskInfo<>(cmList);
    /**
     * Set by the caller. It reaches the items only through updateCMList, while isShowBottomEditor
     * reads it directly.
     */
    public boolean edit;

    public LoadListPageUiTask.OnLoadListPage loadDataPerPageOnExe() {
        return new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override
            protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception {
                DaixiongHttpUtils.PlayHistoryParams getPlayHistory = new DaixiongHttpUtils.PlayHistoryParams();
                getPlayHistory.userID = User.getCurrentUser().userID;
                getPlayHistory.page = page;
                // Only the user id and the page are sent; the pager's pageSize is not passed to
                // the request.
                List<PlayHistory> playHistoryList = DaixiongHttpUtils.getPlayHistory(getPlayHistory);
                if (playHistoryList != null && playHistoryList.size() > 0) {
                    for (PlayHistory playHistory : playHistoryList) {
                        tempList.add(new PlayHistoryCM(playHistory));
                    }
                }
            }
        };
    }

    public LoadDataUiTask.OnExecute deletePickedOnEx() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    List<PlayHistoryCM> needDeleteHistoryCMList = new ArrayList<>();
                    for (PlayHistoryCM playHistoryCM : cmList) {
                        if (playHistoryCM.pick) {
                            needDeleteHistoryCMList.add(playHistoryCM);
                        }
                    }
                    List<String> needDeleteHistoryIdList = new ArrayList<>();
                    for (PlayHistoryCM playHistoryCM : needDeleteHistoryCMList) {
                        needDeleteHistoryIdList.add(String.valueOf(playHistoryCM.playHistory.historyId));
                    }
                    // Picked ids are comma-joined into one request value, so 7 and 9 give "7,9".
                    // cmList loses those items only after deleteHistory returns; on an exception,
                    // nothing is removed.
                    String historyId = Joiner.on(',').join(needDeleteHistoryIdList);
                    DaixiongHttpUtils.DeleteHistory deleteHistory = new DaixiongHttpUtils.DeleteHistory();
                    deleteHistory.historyId = historyId;
                    DaixiongHttpUtils.deleteHistory(deleteHistory);
                    cmList.removeAll(needDeleteHistoryCMList);
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * Copies edit onto every item; turning edit off also clears all picks.
     */
    public void updateCMList() {
        for (PlayHistoryCM playHistoryCM : cmList) {
            playHistoryCM.showPick = edit;
            if (!edit) {
                playHistoryCM.pick = false;
            }
        }
    }

    /**
     * An empty list counts as all picked, since both counts are zero.
     */
    public boolean isAllPick() {
        return getPickCount() == cmList.size();
    }

    /**
     * Toggles the whole set: if every item is picked, all are cleared, otherwise all are picked,
     * so 3 of 5 picked gives 5 picked. Unlike MyCollectionPageVM.switchPickAll, a partial pick
     * selects everything here.
     */
    public void pickAll() {
        boolean isAllPick = isAllPick();
        for (PlayHistoryCM playHistoryCM : cmList) {
            playHistoryCM.pick = !isAllPick;
        }
    }

    /**
     * Hidden when the list is empty, whatever edit says.
     */
    public boolean isShowBottomEditor() {
        return cmList.size() == 0 ? false : edit;
    }

    public int getPickCount() {
        int count = 0;
        for (PlayHistoryCM playHistoryCM : cmList) {
            if (playHistoryCM.pick) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return PlayHistoryView.class;
    }
}
