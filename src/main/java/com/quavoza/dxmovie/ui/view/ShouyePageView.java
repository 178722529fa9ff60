/*
 * Renders a category's home page: an advertisement banner set as a list header above a list of
 * subject movie groups, inside a SmartRefreshLayout. init wires the banner, the pull-to-refresh
 * and the paging loader once. bind then points the refresher and the loader at the view model's
 * task and fills the banner and the adapter. A successful refresh calls bind again, so on each
 * reload the data goes from the vm through bind to the widgets.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.ShouyePageSubjectCM;
import com.quavoza.dxmovie.application.vm.ShouyePageVM;
import com.quavoza.dxmovie.domain.entity.Advertisement;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.base.WebTitleActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.ListViewPageLoader;
import com.solravia.android.task.task_extension.transponder.SmartRefresher;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

import java.util.ArrayList;
import java.util.List;

@Layout(id = R.layout.view_shouye_page)
public class ShouyePageView extends BaseView {
    @ViewById(id = R.id.smartSRL)
    private SmartRefreshLayout smartSRL;
    @ViewById(id = R.id.adverTisementFL)
    private FrameLayout adverTisementFL;
    @ViewById(id = R.id.advertisementXB)
    private XBanner advertisementXB;
    @ViewById(id = R.id.subjectMovieLV)
    private ListView subjectMovieLV;
    private ShouyePageVM vm;
    private ListViewPageLoader loader;
    private SmartRefresher ptrRefresher;
    private SingleAdapter<ShouyePageSubjectCM> subjectMovieAdapter = new SingleAdapter<>();

    public ShouyePageView(Context context) {
        super(context);
        init(context, null);
    }

    public ShouyePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Both constructors call this, so the injected views must already be set at that point.
     */
    private void init(Context context, AttributeSet attrs) {
        // 初始化广告
        advertisementXB.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.loadImage(((Advertisement) model).pic,
                        R.drawable.placeholder_banner,
                        (ImageView) view);
            }
        });
        advertisementXB.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // position indexes vm.advertisementList, which lines up with the banner because
                // bind gives that same list to setData. "outer" opens the url in a web page;
                // "inner" parses the url as a long movie id, so such entries need a numeric url.
                // Any other type is ignored.
                if (vm.advertisementList.get(position).type.equals("outer")) {
                    ActivityUtils.startActivity(WebTitleActivity.class,
                            "url", vm.advertisementList.get(position).url);
                } else if (vm.advertisementList.get(position).type.equals("inner")) {
                    ActivityUtils.startActivity(MovieDetailsActivity.class,
                            "movieID", Long.parseLong(vm.advertisementList.get(position).url));
                }
            }
        });
        // 初始化电影列表
        UiUtils.addViewToListViewHeader(adverTisementFL, subjectMovieLV);
        subjectMovieLV.setAdapter(subjectMovieAdapter);
        // A successful pull-to-refresh rebinds the current vm, so refreshed data reaches both the
        // banner and the list.
        ptrRefresher = TaskUtils.configLoadListPageRefresh(smartSRL, new SmartRefresher.OnRefreshSuccessListener() {
            @Override
            public void onRefreshSuccess(SmartRefresher refresher) {
                bind(vm);
            }
        });
        loader = TaskUtils.configLoadListPageLoader(subjectMovieLV);
    }

    @Override
    public void bind(IViewModel model) {
        vm = (ShouyePageVM) model;
        // 更新刷新ListView数据条件
        ptrRefresher.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());
        loader.updateExecuteBody(vm.taskInfo, vm.loadDataPerPageOnExe());
        // 广告
        List<String> advertisementTipList = new ArrayList<>();
        if (vm.advertisementList != null) {
            for (Advertisement advertisement : vm.advertisementList) {
                advertisementTipList.add(advertisement.descp);
            }
        }
        // setData runs only for a non-empty list, so an empty list keeps the previous banner
        // items, and the banner is hidden below.
        if (advertisementTipList.size() != 0) {
            advertisementXB.setData(vm.advertisementList, advertisementTipList);
        }
        // The banner is set to GONE when the list is null or empty.
        advertisementXB.setVisibility(vm.advertisementList != null && vm.advertisementList.size() != 0 ? View.VISIBLE : View.GONE);
        // 专题类电影
        subjectMovieAdapter.setData(vm.subjectMovieCMList);
        subjectMovieAdapter.notifyDataSetChanged();
    }
}
