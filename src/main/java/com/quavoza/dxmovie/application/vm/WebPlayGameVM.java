/*
 * Reports a finished game task to the server once the time recorded under
 * RECORD_PLAY_GAME_TIMER_KEY reaches needTime seconds, then restarts that timer.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils.VisitThirdGameSend;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadDataUiTask.OnExecute;
import com.solravia.android.task.task_extension.TimeRecorder;

public class WebPlayGameVM {
    public static final String RECORD_PLAY_GAME_TIMER_KEY = "RECORD_PLAY_GAME_TIMER_KEY";

    public long needTime; // 游戏时长要求（传递秒）
    /**
     * 记录游戏时长
     */
    public OnExecute recordPlayGameOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    // Throwing here passes the message to notifyFail, so a call made too early
                    // fails without contacting the server.
                    if (!TimeRecorder.isSecondTimeArrived(RECORD_PLAY_GAME_TIMER_KEY, needTime)) {
                        throw new Exception("未达到游戏时长要求");
                    }
                    VisitThirdGameSend send = new VisitThirdGameSend();
                    DaixiongHttpUtils.visitThirdGame(send);
                    // The reset comes after the request, so if visitThirdGame throws, the elapsed
                    // time is kept and a retry can succeed without waiting again.
                    TimeRecorder.resetTimeRecorder(RECORD_PLAY_GAME_TIMER_KEY);
                    task.notifySuccess("游戏任务完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }
}
