/*
 * Loads a list of head images into selectable items, tracks which one is picked, and builds a task
 * that sends the chosen image as the user's new head image. Each item in cmList wraps one
 * HeadImage; pick marks at most one item as selected by position. changeHeader updates the profile
 * and then refreshes the user.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.SettingHeaderCM;
import com.quavoza.dxmovie.domain.entity.HeadImage;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.SettingHeaderView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class SettingHeaderVM extends BaseVM {
    /**
     * One item per HeadImage, in the order the server returns them; pick positions index into this
     * list.
     */
    public List<SettingHeaderCM> cmList = new ArrayList<SettingHeaderCM>();

    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    List<HeadImage> list = DaixiongHttpUtils.getHeadImage();
                    // A null result leaves cmList as it was and still reports success.
                    if (list != null) {
                        for (HeadImage h : list) {
                            cmList.add(new SettingHeaderCM(h));
                        }
                    }
                    loadDataUiTask.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDataUiTask.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * selected is sent as the image value as is; the shown code does not check it against cmList.
     */
    public LoadDataUiTask.OnExecute changeHeader(final String selected) {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask loadDataUiTask) {
                try {
                    loadDataUiTask.notifyStart("正在加载...");
                    DaixiongHttpUtils.PersonInfo info = new DaixiongHttpUtils.PersonInfo();
                    // Only the image field of PersonInfo is set; the rest keep their default
                    // values.
                    info.image = selected;
                    DaixiongHttpUtils.changeInfo(info);
                    // Runs only if changeInfo returned normally.
                    DaixiongHttpUtils.updateUser();
                    loadDataUiTask.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDataUiTask.notifyFail(e.getMessage());
                }
            }
        };
    }

    /* ************************************************************************************************************* */
    /* 数据定义 */
    @Override
    public Class<? extends IView> getViewClass() {
        return SettingHeaderView.class;
    }

    /* ************************************************************************************************************* */
    /* 逻辑代码 */
    public void pick(int pos) {
        for (int i = 0; i < cmList.size(); i++) {
            cmList.get(i).pick = (pos == i);
        }
    }
}
