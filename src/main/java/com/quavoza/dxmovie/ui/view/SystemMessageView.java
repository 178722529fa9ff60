/*
 * Lists system messages from a SystemMessageVM through a single adapter and shows a placeholder
 * layout when there are none. init attaches the adapter, and bind supplies the data.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.SystemMessageCM;
import com.quavoza.dxmovie.application.vm.SystemMessageVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_system_message)
public class SystemMessageView extends BaseView {
    private SystemMessageVM vm;
    @ViewById(id = R.id.systemMessageLVL)
    private ListViewLayout systemMessageLVL;
    @ViewById(id = R.id.noMessageLL)
    private LinearLayout noMessageLL;
    private SingleAdapter<SystemMessageCM> adapter = new SingleAdapter<>();

    public SystemMessageView(Context context) {
        super(context);
        init(context, null);
    }

    public SystemMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        systemMessageLVL.setAdapter(adapter);
    }

    @Override
    public void bind(IViewModel model) {
        vm = (SystemMessageVM) model;
        // The placeholder shows only for an empty list; the list view's own visibility is never
        // changed.
        noMessageLL.setVisibility(vm.cmList.size() == 0 ? View.VISIBLE : View.GONE);
        // Data is replaced and redrawn on every bind, so binding a new model refreshes both the
        // list and the placeholder.
        adapter.setData(vm.cmList);
        adapter.notifyDataSetChanged();
    }


}
