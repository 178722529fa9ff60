/*
 * Holds the main screen's background calls: the red-pack check, the new-user task status, opening
 * the new-user red pack, and fetching upgrade info. Each public method returns a
 * LoadDataUiTask.OnExecute callback. When the task runs it, the callback reports start, makes one
 * DaixiongHttpUtils call, and stores any result in a public field. The task then gets success, or
 * failure with the exception's message.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.UpgradeInfo;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.domain.entity.UserTaskStatus;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongCache;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.utils.CacheUtils;

/**
 * getViewClass returns null here, unlike the other view models in this package, so no view class
 * is bound to this one.
 */
public class MainVM extends BaseVM {
    public UpgradeInfo upgradeInfo;
    public static final String RED_PACK_DIALOG_ID = "RED_PACK_DIALOG_ID";
    public static final String OPEN_RED_PACK_DIALOG_ID = "OPEN_RED_PACK_DIALOG_ID";
    public DaixiongHttpUtils.CheckRedPackRecv checkRedPackRecv;
    public UserTaskStatus userTaskStatus;
    @Override
    public Class<? extends IView> getViewClass() {
        return null;
    }
    /**
     * The device id comes from the DaixiongCache entry in CacheUtils and is sent as macId. The
     * response overwrites checkRedPackRecv only when checkRedPack returns without throwing.
     */
    public LoadDataUiTask.OnExecute checkRedPackOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在获取...");
                    DaixiongHttpUtils.CheckRedPackSend checkRedPackSend = new DaixiongHttpUtils.CheckRedPackSend();
                    // Reads the cached device id at run time, not when the callback is created.
                    checkRedPackSend.macId = CacheUtils.getCache(DaixiongCache.class).deviceId;
                    checkRedPackRecv = DaixiongHttpUtils.checkRedPack(checkRedPackSend);
                    task.notifySuccess("获取完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
    public LoadDataUiTask.OnExecute checkNeedOpenNewPeopleRedPackOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在获取...");
                    // When no user is logged in, no request is made and userTaskStatus keeps
                    // whatever it held before, possibly null, yet the task still reports success.
                    if (User.isLogin()) {
                        userTaskStatus = DaixiongHttpUtils.getUserTaskStatus();
                    }
                    task.notifySuccess("获取完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
    /**
     * Sends the open request and keeps nothing from it; the task only learns success or the
     * failure message.
     */
    public LoadDataUiTask.OnExecute openNewPeopleRedPackOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在开启...");
                    DaixiongHttpUtils.openNewPeopleRedPack();
                    task.notifySuccess("开启成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
    public LoadDataUiTask.OnExecute getUpgradeInfoOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // On a thrown exception upgradeInfo is left as it was, so an earlier result
                    // can survive a failed reload.
                    upgradeInfo = DaixiongHttpUtils.getUpgradeInfo();
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
}
