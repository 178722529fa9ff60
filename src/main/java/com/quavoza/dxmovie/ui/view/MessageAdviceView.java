/*
 * A message list screen that shows the bound view model's messages through a single adapter. When
 * the list is empty it swaps in a "no messages" layout instead.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MessageAdviceCM;
import com.quavoza.dxmovie.application.vm.MessageAdviceVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_message_advice)
public class MessageAdviceView extends BaseView {
    @ViewById(id = R.id.messageLV)private ListView messageLV;
    @ViewById(id = R.id.noMessageLL)private LinearLayout noMessageLL;

    private MessageAdviceVM vm;
    private SingleAdapter<MessageAdviceCM> adapter = new SingleAdapter<>();

    public MessageAdviceView(Context context) {
        super(context);
        init(context, null);
    }
    public MessageAdviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        // Called from the constructors, so the injected list view must already be set when the
        // super constructor returns.
        messageLV.setAdapter(adapter);
    }

    /**
     * 绑定VM
     * @param model
     */
    @Override
    public void bind(IViewModel model) {
        vm = (MessageAdviceVM)model;

        // Exactly one of the two views is visible. An empty cmList shows noMessageLL and hides the
        // list; any entry reverses that.
        noMessageLL.setVisibility(vm.cmList.size()>0?GONE: VISIBLE);
        messageLV.setVisibility(vm.cmList.size()>0?VISIBLE: GONE);
        //适配数据
        adapter.setData(vm.cmList);
        adapter.notifyDataSetChanged();

    }
}
