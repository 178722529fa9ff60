/*
 * Shows one home-page task with an icon, name, coin reward, description and action button, and
 * runs some of those actions. bind caches the task name in a field and picks the icon and button
 * text by matching that name against fixed task names. For the sign-in, 30-minute viewing and
 * sharing tasks, a status of "0" greys out and disables the button. The click handler dispatches
 * on the same cached name, so bind must run before any click. A user-update bus event clears the
 * done status on logout and repaints through bind.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.ShouyeTaskPickCM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.cell_shouye_task_pick)
public class ShoueyeTaskPickCell extends BaseCell {
    private ShouyeTaskPickCM cm;

    @ViewById(id = R.id.taskIconIMV)
    private ImageView taskIconIMV;
    @ViewById(id = R.id.taskNameTV)
    private TextView taskNameTV;
    @ViewById(id = R.id.taskGoldTV)
    private TextView taskGoldTV;
    @ViewById(id = R.id.taskDetailTV)
    private TextView taskDetailTV;
    @ViewById(id = R.id.taskGoBtn)
    private Button taskGoBtn;
    /**
     * bind copies this from cm.taskBean.name and the click handler reads it. Matching uses exact
     * equals, so a name that differs in any character falls through every branch.
     */
    private String name;

    public ShoueyeTaskPickCell(Context context) {
        super(context);
        init(context, null);
    }

    public ShoueyeTaskPickCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel model) {
        // The cast needs a ShouyeTaskPickCM; any other model type throws a ClassCastException.
        cm = (ShouyeTaskPickCM) model;
        name = cm.taskBean.name;
        taskNameTV.setText(cm.taskBean.name);
        // The coin value sits between a fixed prefix and suffix; for example, coin 20 shows
        // +20币/个.
        taskGoldTV.setText("+" + cm.taskBean.coin + "币/个");
        taskDetailTV.setText(cm.taskBean.description);

        // A name that matches no branch leaves the icon and button text as the previous bind of
        // this view set them; the button starts active and only a done task greys it.
        taskGoBtn.setEnabled(true);
        taskGoBtn.setTextColor(getResources().getColor(R.color.color_red_FE4562));
        taskGoBtn.setBackgroundResource(R.drawable.shape_task_btn);
        // In this exact-name if/else chain only the first match runs. Three tasks read status
        // (sign-in, 30-minute viewing and sharing). The others set only the icon and button text
        // and keep the active look applied just above.
        if ("每日签到".equals(name)) {
            ImageUtils.loadImage("", R.drawable.icon_sign, taskIconIMV);
            // In these branches, status "0" means done: grey text, grey background and a disabled
            // button. Any other value, null included, takes the else branch and reapplies the
            // active look.
            if ("0".equals(cm.taskBean.status)) {
                taskGoBtn.setText("已签到");
                taskGoBtn.setTextColor(getResources().getColor(R.color.color_grey_9D9D9D));
                taskGoBtn.setBackgroundResource(R.drawable.shape_task_btn_grey);
                taskGoBtn.setEnabled(false);
            } else {
                taskGoBtn.setText("点击签到");
                taskGoBtn.setEnabled(true);
                taskGoBtn.setTextColor(getResources().getColor(R.color.color_red_FE4562));
                taskGoBtn.setBackgroundResource(R.drawable.shape_task_btn);
            }
        } else if ("保存官网地址".equals(name)) {
            ImageUtils.loadImage("", R.drawable.icon_save_address, taskIconIMV);
            taskGoBtn.setText("去保存");
        } else if ("邀请用户注册".equals(name)) {
            ImageUtils.loadImage("", R.drawable.icon_yq, taskIconIMV);
            taskGoBtn.setText("去邀请");
        } else if ("观影满30分钟".equals(name)) {
            ImageUtils.loadImage("", R.drawable.icon_see_movie, taskIconIMV);
            if ("0".equals(cm.taskBean.status)) {
                taskGoBtn.setText("已观影");
                taskGoBtn.setTextColor(getResources().getColor(R.color.color_grey_9D9D9D));
                taskGoBtn.setBackgroundResource(R.drawable.shape_task_btn_grey);
                taskGoBtn.setEnabled(false);
            } else {
                taskGoBtn.setText("去观影");
                taskGoBtn.setEnabled(true);
                taskGoBtn.setTextColor(getResources().getColor(R.color.color_red_FE4562));
                taskGoBtn.setBackgroundResource(R.drawable.shape_task_btn);
            }
        } else if ("每日发布弹幕".equals(name)) {
            ImageUtils.loadImage("", R.drawable.icon_danmu, taskIconIMV);
            taskGoBtn.setText("去发布");
        } else if ("每日分享影片".equals(name)) {
            ImageUtils.loadImage("", R.drawable.icon_share, taskIconIMV);
            if ("0".equals(cm.taskBean.status)) {
                taskGoBtn.setText("已分享");
                taskGoBtn.setTextColor(getResources().getColor(R.color.color_grey_9D9D9D));
                taskGoBtn.setBackgroundResource(R.drawable.shape_task_btn_grey);
                taskGoBtn.setEnabled(false);
            } else {
                taskGoBtn.setText("去分享");
                taskGoBtn.setEnabled(true);
                taskGoBtn.setTextColor(getResources().getColor(R.color.color_red_FE4562));
                taskGoBtn.setBackgroundResource(R.drawable.shape_task_btn);
            }
        } else if ("填写问卷调查".equals(name)) {
            ImageUtils.loadImage("", R.drawable.icon_wenjuan, taskIconIMV);
            taskGoBtn.setText("去填写");
        } else if ("点击广告".equals(name)) {
            ImageUtils.loadImage("", R.drawable.icon_click_ad, taskIconIMV);
            taskGoBtn.setText("去点击");
        }
    }

    @ViewClick(ids = {R.id.taskGoBtn})
    private void taskGoBtn(View v) {
        // Nothing happens unless gotoLoginIfNeed returns true. After that, the cached name selects
        // the action.
        if (DaixiongConfig.gotoLoginIfNeed()) {
            if ("每日签到".equals(name)) {
                // Signs in through a dialog-backed task. On success the button switches to the
                // signed state in place, and cm.taskBean.status becomes "0" for later binds.
                TaskUtils.loadData(getContext(), cm.dailySignOnExe(), new DialogProcesser(getContext()) {
                    @Override
                    public void onSuccess(Object tipData) {
                        UiUtils.show("签到成功");
                        cm.taskBean.status = "0";
                        taskGoBtn.setText("已签到");
                        taskGoBtn.setEnabled(false);
                        taskGoBtn.setTextColor(getResources().getColor(R.color.color_grey_9D9D9D));
                        taskGoBtn.setBackgroundResource(R.drawable.shape_task_btn_grey);
                    }
                });
            } else if ("保存官网地址".equals(name)) {
            } else if ("邀请用户注册".equals(name)) {
            } else if ("观影满30分钟".equals(name)) {
                // The viewing and sharing tasks only switch to the main home page. Their button
                // state stays as bound until a later bind changes it.
                DaixiongConfig.showMainShouyePage();
            } else if ("每日发布弹幕".equals(name)) {
            } else if ("每日分享影片".equals(name)) {
                DaixiongConfig.showMainShouyePage();
            } else if ("填写问卷调查".equals(name)) {

            } else if ("点击广告".equals(name)) {

            }
        }
    }

    /**
     * Receives OnUserUpdateEvent from the bus and acts only when no user is logged in. It then
     * forces status to "1" so no task stays in its done state, and calls bind to repaint. For
     * example, after a sign-in the status is "0" and the button reads 已签到; on logout this sets
     * "1", and bind shows 点击签到, enabled. This reads cm, so the cell must have been bound first.
     */
    @Subscribe
    public void refreshUI(OnUserUpdateEvent event) {
        if (!User.isLogin()) {
            cm.taskBean.status = "1";
            bind(cm);
        }
    }
}
