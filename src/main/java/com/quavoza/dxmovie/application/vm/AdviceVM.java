/*
 * View model for the feedback screen. A load task fills a fixed list of problem options, and the
 * view toggles options by index. A send task joins the picked codes into a comma list and posts it
 * with the user's text, contact fields and movieName through DaixiongHttpUtils. cmList is the
 * state these steps share, so options must be loaded before picking or sending.
 */
package com.quavoza.dxmovie.application.vm;

import com.google.common.base.Joiner;
import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.AdviceCM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.AdviceView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class AdviceVM extends BaseVM {

    public List<AdviceCM> cmList = new ArrayList<>();
    /**
     * Sent as-is with the advice; it stays null unless the caller sets it before the send task
     * runs.
     */
    public String movieName;

    public LoadDataUiTask.OnExecute loadDataOnExe(){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // Options are appended in descending code order from 8 to 0 without clearing
                    // the list, so running the task twice leaves eighteen entries.
                    cmList.add(new AdviceCM(8, "无法下载"));
                    cmList.add(new AdviceCM(7, "推荐不准"));
                    cmList.add(new AdviceCM(6, "搜索不准"));
                    cmList.add(new AdviceCM(5, "分类错误"));
                    cmList.add(new AdviceCM(4, "标签错误"));
                    cmList.add(new AdviceCM(3, "播放卡顿"));
                    cmList.add(new AdviceCM(2, "无法播放"));
                    cmList.add(new AdviceCM(1, "无法投屏"));
                    cmList.add(new AdviceCM(0, "其他"));
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * Flips the pick flag of the option at this position in cmList. An index outside the list
     * throws IndexOutOfBoundsException.
     */
    public void pickQuestion(int index) {
        cmList.get(index).pick = !cmList.get(index).pick;
    }

    public String getPickQuestionCode() {
        List<Integer> codeList = new ArrayList<>();
        for (AdviceCM adviceCM : cmList) {
            if (adviceCM.pick) {
                codeList.add(adviceCM.code);
            }
        }
        // Codes follow list order, so picking the options with codes 3 and 8 yields "8,3". With
        // nothing picked, the join has no elements to add.
        return Joiner.on(',').join(codeList);
    }

    public LoadDataUiTask.OnExecute adviceOnExe(final String description, final String qqID, final String mail){
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在发送...");
                    DaixiongHttpUtils.UserAdviceSend userAdviceSend = new DaixiongHttpUtils.UserAdviceSend();
                    userAdviceSend.userID = User.getCurrentUser().userID;
                    // The picked codes are read when the task runs, so toggles made after
                    // adviceOnExe returns are still included.
                    userAdviceSend.problem = getPickQuestionCode();
                    userAdviceSend.description = description;
                    userAdviceSend.qqID = qqID;
                    userAdviceSend.mail = mail;
                    userAdviceSend.movieName = movieName;
                    DaixiongHttpUtils.sendUserAdvice(userAdviceSend);
                    task.notifySuccess("发送完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return AdviceView.class;
    }
}
