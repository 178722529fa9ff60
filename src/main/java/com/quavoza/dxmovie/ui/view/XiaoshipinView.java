/*
 * Shows short-video items from XiaoshipinVM in a grid, with pull-to-refresh and load-more driven
 * by a SmartRefreshLayout. Both constructors call init once, which wires the adapter, item clicks,
 * refresher and loader. bind then swaps in a view model, points the refresher and loader at its
 * paging task, and redisplays cmList. After each successful refresh the refresher calls bind again
 * with the same view model, so the grid shows the reloaded list. Tapping an item opens
 * VideoListActivity at the current page and tapped position.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.XiaoshipinCM;
import com.quavoza.dxmovie.application.vm.XiaoshipinVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.little_video_ali.video.VideoListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.SmartLoader;
import com.solravia.android.task.task_extension.transponder.SmartRefresher;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_xiaoshipin)
public class XiaoshipinView extends BaseView {
    @ViewById(id = R.id.smartSRL)
    private SmartRefreshLayout smartSRL;
    @ViewById(id = R.id.xiaoshipinGV)
    private GridView xiaoshipinGV;

    /**
     * Field initializers run after super() but before the constructor body, so the adapter already
     * exists when init attaches it.
     */
    private SingleAdapter<XiaoshipinCM> adapter = new SingleAdapter<>();
    private SmartRefresher ptrRefresher;
    private SmartLoader smartLoader;

    private XiaoshipinVM vm;

    public XiaoshipinView(Context context) {
        super(context);
        init(context, null);
    }

    public XiaoshipinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        xiaoshipinGV.setAdapter(adapter);
        xiaoshipinGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle =new Bundle();
                // The page comes from the shared paging state and the index is the grid position;
                // for example, tapping the third cell sends currentIndex 2.
                bundle.putInt("currentPage",vm.taskInfo.getCurrentPage());
                bundle.putInt("currentIndex",position);
                ActivityUtils.startActivity(VideoListActivity.class,bundle);
            }
        });
        ptrRefresher = TaskUtils.configLoadListPageRefresh(smartSRL, new SmartRefresher.OnRefreshSuccessListener() {
            @Override
            public void onRefreshSuccess(SmartRefresher ptrRefresher) {
                // Rebinding the same view model resets both execute bodies and pushes the
                // refreshed cmList to the adapter.
                bind(vm);
            }
        });
        smartLoader = TaskUtils.configLoadListPageLoader(smartSRL,xiaoshipinGV);
        //========以下是SmartRefreshLayout的设置，最主要是要设置这两个都为true========
        smartSRL.setEnableRefresh(true);
        // Load-more is enabled together with refresh so the loader set up above can fetch further
        // pages.
        smartSRL.setEnableLoadMore(true);
        //========SmartRefreshLayout设置完毕========
    }

    @Override
    public void bind(IViewModel viewModel) {
        vm = (XiaoshipinVM) viewModel;
        // Refresher and loader share vm.taskInfo, so both advance one paging state; each gets its
        // own execute body from loadDataPerPageOnExe.
        ptrRefresher.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());
        smartLoader.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());
        // notifyDataSetChanged must follow setData, or the grid keeps drawing the old rows.
        adapter.setData(vm.cmList);
        adapter.notifyDataSetChanged();
    }
}
