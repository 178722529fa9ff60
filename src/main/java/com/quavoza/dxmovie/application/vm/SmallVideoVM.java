/*
 * View model for a paged list of small videos, displayed by SmallVideoView. The page loader it
 * returns asks the server for one page using the task's page number and page size, then adds one
 * SmallVideoCM to tempList for each returned item. cmList is the list handed to taskInfo at
 * construction.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.SmallVideoCM;
import com.quavoza.dxmovie.domain.entity.Xiaoshipin;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.SmallVideoView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadListPageUiTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频页面：按页加载小视频，每个小视频一页
 */
public class SmallVideoVM extends BaseVM {
    public List<SmallVideoCM> cmList = new ArrayList<>();
    public LoadListPageUiTask.LoadListPageUiTaskInfo<SmallVideoCM> taskInfo = new LoadListPageUiTask.LoadListPageUiTaskInfo<>(cmList);

    public LoadListPageUiTask.OnLoadListPage loadDataPerPageOnExe() {
        return new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override
            protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception {
                DaixiongHttpUtils.GetXiaoshipinListSend send = new DaixiongHttpUtils.GetXiaoshipinListSend();
                send.page = page;
                send.size = pageSize;
                List<Xiaoshipin> xiaoshipinList = DaixiongHttpUtils.getXiaoshipinList(send);
                // A null or empty reply adds nothing to tempList for this page.
                if (xiaoshipinList != null && xiaoshipinList.size() > 0) {
                    for (Xiaoshipin xiaoshipin : xiaoshipinList) {
                        tempList.add(new SmallVideoCM());
                    }
                }
            }
        };
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return SmallVideoView.class;
    }
}
