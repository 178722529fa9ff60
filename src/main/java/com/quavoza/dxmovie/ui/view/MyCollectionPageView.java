/*
 * Shows one page of the user's collection with an empty-state panel, and lets the host toggle edit
 * mode, pick all and delete picked items. Each action changes state in the view model and then
 * notifies the adapter so rows redraw; deletion runs as a task and on success posts an event
 * carrying this page's index. bind must come before any action, since each reads vm.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MyCollectionCM;
import com.quavoza.dxmovie.application.vm.MyCollectionPageVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_my_collection_page)
public class MyCollectionPageView extends BaseView {
    @ViewById(id = R.id.emptyLL)
    private LinearLayout emptyLL;
    @ViewById(id = R.id.dataLV)
    private ListView dataLV;
    private MyCollectionPageVM vm;
    private SingleAdapter<MyCollectionCM> adapter = new SingleAdapter<MyCollectionCM>();

    public MyCollectionPageView(Context context) {
        super(context);
        init(context, null);
    }

    public MyCollectionPageView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    private void init(Context context, AttributeSet attr) {
        dataLV.setAdapter(adapter);
        // emptyLL is handed to the adapter to stand in when cmList has no rows.
        adapter.setEmptyView(emptyLL);
    }

    @Override
    public void bind(IViewModel viewModel) {
        vm = (MyCollectionPageVM)viewModel;

        adapter.setData(vm.cmList);
        adapter.notifyDataSetChanged();
    }

    public void switchEditStatus(boolean status) {
        // The view model owns edit and pick state; the adapter is only told to redraw.
        vm.switchEditSatus(status);
        adapter.notifyDataSetChanged();
    }

    public void switchPickAll() {
        vm.switchPickAll();
        adapter.notifyDataSetChanged();
    }

    public void deletePickedCollection() {
        // The delete task comes from the view model; only after it succeeds is the list redrawn
        // and OnCollectionChangeEvent posted with vm.index, so bus listeners learn which page
        // changed. On failure this code does neither.
        TaskUtils.loadData(getContext(), vm.deletePickedCollection(), new DialogProcesser(getContext()) { @Override public void onSuccess(Object tipData) {
            adapter.notifyDataSetChanged();
            BusUtils.post(MyCollectionPageView.this.getContext(), new MyCollectionView.OnCollectionChangeEvent(vm.index));
        }});
    }
}
