/*
 * Builds a tabbed home screen where a tab indicator and a ViewPager are linked, with one page per
 * movie category from a ShouyeVM. init styles the linkage once and registers a tab listener. bind
 * creates the pages and tabs and selects the first one. Each tab selection shows or hides the
 * search bar and the browse-all button for that category. The search button opens the search
 * screen, and browse-all opens the category screen for the current page.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.ShouyeVM;
import com.quavoza.dxmovie.domain.entity.MovieCategory;
import com.quavoza.dxmovie.ui.activity.MovieCategoryActivity;
import com.quavoza.dxmovie.ui.activity.MovieSearchActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.extra.linkage.MagicTabPagerLinkage;
import com.solravia.android.extra.linkage.OnTabSelectedListener;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

@Layout(id = R.layout.view_shouye)
public class ShouyeView extends BaseView {
    private ShouyeVM                        vm;
    /**
     * Ties the indicator to the pager; it is configured in init and filled with tabs and pages on
     * each bind.
     */
    private MagicTabPagerLinkage            linkage             = new MagicTabPagerLinkage();
    @ViewById(id = R.id.topLL)
    private LinearLayout                    topLL;
    @ViewById(id = R.id.searchContainerLL)
    private LinearLayout                    searchContainerLL;
    @ViewById(id = R.id.magicMI)
    private MagicIndicator                  magicMI;
    @ViewById(id = R.id.shouyeContainerVP)
    private ViewPager                       shouyeContainerVP;
    @ViewById(id = R.id.shouyeContainerFL)
    private FrameLayout                     shouyeContainerFL;
    @ViewById(id = R.id.searchTV)
    private TextView                        searchTV;
    @ViewById(id = R.id.searchLL)
    private LinearLayout                    searchLL;
    @ViewById(id = R.id.searchAllLL)
    private LinearLayout                    searchAllLL;

    public ShouyeView(Context context) {
        super(context);
        init(context, null);
    }

    public ShouyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        StatusBarUtils.offsetForStatusBar(this.getContext(), topLL);
        // Titles are size 16 and do not scale. The indicator is a 2dp line as wide as the title
        // text, at zero vertical offset and without bounce.
        linkage.setContainer(shouyeContainerVP).setMagicIndicator(magicMI)
               .setTitleSize(16)
               .setTitleNormalColor(Color.parseColor("#B8DEFF"))
               .setTitleSelectedColor(Color.parseColor("#FFFFFF"))
               .setTitleScale(false)
               .setIndicatorBounce(false)
               .setIndicatorMode(MagicTabPagerLinkage.INDICATOR_MODE_WRAP_TEXT)
               .setIndicatorYOffsetDp(0)
               .setIndicatorHeightDP(2)
               .setIndicatorColor(Color.parseColor("#FFFFFF"))
               .addOnTabSelectedListener(new OnTabSelectedListener() {
                   // The tab position is used directly as an index into vm.movieCategoryList, so
                   // tab titles and categories must be in the same order.
                   @Override public void onTabSelected(int index) {
                       searchContainerLL.setVisibility(vm.movieCategoryList.get(index).hasSearchCondition ? View.VISIBLE : View.GONE);
                       // Hides the browse-all button only for the category whose name equals this
                       // literal; every other tab shows it.
                       searchAllLL.setVisibility("推荐".equals(vm.movieCategoryList.get(index).name) ? View.GONE : View.VISIBLE);
                   }
               });
    }

    /**
     * Creates one ShouyePageContentView per category in list order, then hands the titles and
     * pages to the linkage and selects the first tab. vm is assigned first because the tab
     * listener reads it.
     */
    @Override public void bind(IViewModel model) {
        vm = (ShouyeVM) model;
        List<View> shouyePageContentViewList = new ArrayList<>();
        for (MovieCategory movieCategory : vm.movieCategoryList) {
            ShouyePageContentView shouyePageContentView = new ShouyePageContentView(getContext(), movieCategory);
            shouyePageContentViewList.add(shouyePageContentView);
        }
        linkage.initStringTabs(vm.movieCategoryStringList).initViewPages(shouyePageContentViewList).build().select(0);
    }

    @ViewClick(ids = R.id.searchLL)
    private void searchLL(View v) {
        ActivityUtils.startActivity(MovieSearchActivity.class);
    }

    @ViewClick(ids = R.id.searchAllLL)
    private void searchAllLL(View v) {
        // The pager's current item serves as the category index, matching the order built in bind.
        // The category is passed under the key movieCategory.
        ActivityUtils.startActivity(MovieCategoryActivity.class, "movieCategory", vm.movieCategoryList.get(shouyeContainerVP.getCurrentItem()));
    }

}
