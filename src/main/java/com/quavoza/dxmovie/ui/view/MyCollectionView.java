/*
 * Shows the user's collection as tabs paired with pages, one page view per category page model, or
 * an empty panel when there are no categories. A TabPagerLinkage ties the TabLayout to the
 * ViewPager, and selecting a tab posts OnCollectionChangeEvent on the bus. The subscriber for that
 * event recomputes the bottom edit bar from the view model for the selected tab. The pick-all and
 * delete buttons act on the page at the selected tab position. switchBottomStatusUI flips the
 * shared edit flag on the view model and on every page, then posts OnPickEvent so the bar is
 * redrawn.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MyCollectionPageVM;
import com.quavoza.dxmovie.application.vm.MyCollectionVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.extra.linkage.OnTabSelectedListener;
import com.solravia.android.extra.linkage.TabPagerLinkage;
import com.solravia.android.model.IViewModel;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

import java.util.ArrayList;
import java.util.List;

@Layout(id = R.layout.view_my_collection)
public class MyCollectionView extends BaseView {
    /**
     * Set in bind; updateBottomUI, clickEdit and switchBottomStatusUI all dereference it, so they
     * must only run after bind.
     */
    private MyCollectionVM vm;
    private TabPagerLinkage linkage = new TabPagerLinkage();
    /**
     * Page views in tab order, because the code looks up entry i as the page for tab i using the
     * selected tab position.
     */
    private List<View> myCollectionPageViewList = new ArrayList<>();
    @ViewById(id = R.id.deleteTV) private TextView deleteTV;
    @ViewById(id = R.id.editLL) private LinearLayout editLL;
    @ViewById(id = R.id.emptyLL) private LinearLayout emptyLL;
    @ViewById(id = R.id.pickAllTV) private TextView pickAllTV;
    @ViewById(id = R.id.dataLL) private LinearLayout dataLL;
    @ViewById(id = R.id.collectionContainerVP) private ViewPager collectionContainerVP;
    @ViewById(id = R.id.collectionTabsTL) private TabLayout collectionTabsTL;

    public MyCollectionView(Context context) {
        super(context);
        init(context, null);
    }

    public MyCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Wires the tabs to the pager once per view; the tab titles and pages themselves are
        // supplied later in bind through initStringTabs and initViewPages.
        linkage.setContainer(collectionContainerVP).setTabLayout(collectionTabsTL).addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The event carries the newly selected position, but its subscriber ignores the
                // index and reads the selected tab from collectionTabsTL again.
                BusUtils.post(getContext(), new OnCollectionChangeEvent(position));
            }
        });
    }

    @Override
    public void bind(IViewModel vm) {
        this.vm = (MyCollectionVM) vm;
        // A null or empty category list shows only the empty panel and builds no tabs or pages.
        if (this.vm.movieCategoryList == null || this.vm.movieCategoryList.size() == 0) { // 无数据
            dataLL.setVisibility(INVISIBLE);
            emptyLL.setVisibility(VISIBLE);
        } else {
            dataLL.setVisibility(VISIBLE);
            emptyLL.setVisibility(INVISIBLE);

            // Up to seven categories use fixed tabs, all shown at once; eight or more switch to
            // scrollable tabs. For example, 7 gives MODE_FIXED and 8 gives MODE_SCROLLABLE.
            collectionTabsTL.setTabMode(this.vm.movieCategoryList.size() <= 7 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            // Pages come from myCollectionPageVMList while titles come from
            // movieCategoryStringList, so both lists must have the same length and order for tab i
            // to show page i.
            for (MyCollectionPageVM pageVM : this.vm.myCollectionPageVMList) {
                myCollectionPageViewList.add(UiUtils.createView(getContext(), pageVM));
            }
            // The tabs and pages are assembled, and then select(0) opens the first tab.
            linkage.initStringTabs(this.vm.movieCategoryStringList).initViewPages(myCollectionPageViewList).build().select(0);
        }
    }

    /**
     * index is the page to check, or -1 for the whole category list.
     */
    public static class OnCollectionChangeEvent {
        public int index;
        public OnCollectionChangeEvent(int index) {
            this.index = index;
        }
    }

    public static class OnPickEvent {

    }

    /**
     * Bus subscriber named after its event type; it refreshes the bottom bar for whichever tab is
     * selected when it runs.
     */
    @Subscribe
    public void OnCollectionChangeEvent(OnCollectionChangeEvent event) {
        updateBottomUI();
    }

    @Subscribe
    public void OnPickEvent(OnPickEvent event) {
        updateBottomUI();
    }

    /**
     * Asks the view model three things about the selected tab: whether to show the edit bar,
     * whether every item is picked, and how many are picked. With 3 picked, delete is enabled,
     * uses the first colour and reads with the count in parentheses. With 0 picked, it is
     * disabled, grey and shows the bare label.
     */
    private void updateBottomUI() {
        // GONE rather than INVISIBLE, so the bar takes no layout space while editing is off.
        editLL.setVisibility(vm.isShowBottomEditory(collectionTabsTL.getSelectedTabPosition()) ? VISIBLE : GONE);

        boolean isAllPick = vm.isAllPick(collectionTabsTL.getSelectedTabPosition());
        pickAllTV.setText(isAllPick ? "取消全选" : "全选");

        int pickCount = vm.getPickMovieCount(collectionTabsTL.getSelectedTabPosition());
        deleteTV.setTextColor(pickCount > 0 ? Color.parseColor("#FE4562") : Color.parseColor("#999999"));
        deleteTV.setEnabled(pickCount > 0);

        if (pickCount > 0) {
            deleteTV.setText(String.format("删除(%d)", pickCount));
        } else {
            deleteTV.setText("删除");
        }
    }

    @ViewClick(ids = {R.id.deleteTV, R.id.pickAllTV})
    private void clickEdit(View view) {
        switch (view.getId()) {
            case R.id.pickAllTV: {
                // Both buttons act only on the page belonging to the currently selected tab.
                MyCollectionPageView currentPage = (MyCollectionPageView) myCollectionPageViewList.get(collectionTabsTL.getSelectedTabPosition());
                currentPage.switchPickAll();
                // Posting OnPickEvent makes the subscriber recompute the pick-all text and the
                // delete count after the toggle.
                BusUtils.post(getContext(), new OnPickEvent());
                break;
            }
            case R.id.deleteTV: {
                MyCollectionPageView currentPage = (MyCollectionPageView) myCollectionPageViewList.get(collectionTabsTL.getSelectedTabPosition());
                currentPage.deletePickedCollection();
                break;
            }
        }
    }

    /**
     * Toggles edit mode for all pages at once, because vm.edit is a single flag shared across
     * every tab; OnPickEvent then makes the bottom bar follow the new mode.
     */
    public void switchBottomStatusUI() {
        vm.edit = !vm.edit;
        for (View view : myCollectionPageViewList) {
            MyCollectionPageView mcpView = ((MyCollectionPageView) view);
            mcpView.switchEditStatus(vm.edit);
        }
        BusUtils.post(getContext(), new OnPickEvent());
    }
}
