/*
 * Shows a vertically swiped pager of short-video models inside a SmartRefreshLayout that loads
 * further pages. init wires the pager, the paging loader and the page listener. bind later
 * supplies the loader's task and the model's cmList. Load-more is enabled only while the visible
 * page is the last item of vm.cmList.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.SmallVideoCM;
import com.quavoza.dxmovie.application.vm.SmallVideoVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravia.android.adapter.ModelPagerAdapter;
import com.solravia.android.controls.VerticalViewPager;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.SmartLoader;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_small_video)
public class SmallVideoView extends BaseView {
    @ViewById(id = R.id.videoVVP)
    private VerticalViewPager videoVVP;
    @ViewById(id = R.id.smartSRL)
    private SmartRefreshLayout smartSRL;
    private ModelPagerAdapter<SmallVideoCM> adapter = new ModelPagerAdapter<>();
    private SmallVideoVM vm;
    private SmartLoader smartLoader;

    public SmallVideoView(Context context) {
        super(context);
        init(context, null);
    }

    public SmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        videoVVP.setVertical(true);
        videoVVP.setAdapter(adapter);
        // After each load the last-page check is redone, because the list has grown. At item 9 of
        // 10, a load that brings the list to 20 turns load-more off until the user reaches item
        // 19.
        smartLoader = TaskUtils.configLoadListPageLoader(smartSRL, videoVVP, new SmartLoader.OnLoadSuccessListener() {
            @Override public void onLoadSuccess(SmartLoader smartLoader) {
                smartSRL.setEnableLoadMore(videoVVP.getCurrentItem() == vm.cmList.size()-1);
            }
        });
        // Starts off; only the page listener or a finished load turns it on.
        smartSRL.setEnableLoadMore(false);
        videoVVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageSelected(int position) {
                // With an empty list, size-1 is -1, which no position equals, so load-more stays
                // off.
                smartSRL.setEnableLoadMore(position == vm.cmList.size()-1);
            }
            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void bind(IViewModel model) {
        this.vm = (SmallVideoVM) model;
        // The loader exists from init but receives its task body only here, from the bound model.
        this.smartLoader.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());
        this.adapter.setData(vm.cmList);
        this.adapter.notifyDataSetChanged();
    }
}
