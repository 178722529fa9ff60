/*
 * Shows the user's collection with an edit toggle in the title bar. The model's load task fills
 * contentFL, and the button switches the view's bottom status UI. Change events posted from
 * MyCollectionView decide whether the button is shown, based either on the model's whole category
 * list or on one page being empty.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MyCollectionVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.MyCollectionView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.ViewClick;

public class MyCollectionActivity extends TitleContentActivity {
    private MyCollectionVM vm;
    private MyCollectionView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new MyCollectionVM();
    }

    private void initContent(Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (MyCollectionView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("我的收藏");
        right2TV.setText("编辑");
    }

    @ViewClick(ids = R.id.right2TV)
    private void right2TV(View view) {
        // Clicks made before the loader has created the view do nothing.
        if (this.view != null) {
            this.view.switchBottomStatusUI();
            // The label is read after switchBottomStatusUI, so it reflects vm.edit as that call
            // left it: "取消" (cancel) while editing, "编辑" (edit) otherwise.
            right2TV.setText(vm.edit ? "取消" : "编辑");
        }
    }

    @Subscribe
    public void OnCollectionChangeEvent(MyCollectionView.OnCollectionChangeEvent event) {
        // An index of -1 checks the whole category list, where null or empty hides the button. Any
        // other index asks the model whether that page is empty; for example, an empty page 0
        // hides the button while a filled one shows it.
        if (event.index == -1) {
            right2TV.setVisibility(vm.movieCategoryList == null || vm.movieCategoryList.size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            right2TV.setVisibility(vm.isPageEmpty(event.index) ? View.GONE : View.VISIBLE);
        }
    }
}
