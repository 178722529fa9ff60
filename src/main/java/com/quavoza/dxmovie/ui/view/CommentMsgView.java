/*
 * Shows the view model's comment messages in a ListView, or a placeholder layout when there are
 * none. bind chooses which of the two is visible and hands the list to a SingleAdapter.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.CommentMsgCM;
import com.quavoza.dxmovie.application.vm.CommentMsgVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

/**
 * Comment message list with an empty-state placeholder.
 */
@Layout(id = R.layout.view_comment_msg)
public class CommentMsgView extends BaseView {
    @ViewById(id = R.id.messageLV) private ListView messageLV;
    @ViewById(id = R.id.noMessageLL) private LinearLayout noMessageLL;
    private CommentMsgVM vm;
    /**
     * Set on the ListView once in init. Each later bind replaces only its data.
     */
    private SingleAdapter<CommentMsgCM> adapter = new SingleAdapter<>();

    public CommentMsgView(Context context) {
        super(context);
        init(context, null);
    }

    public CommentMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        messageLV.setAdapter(adapter);
    }

    @Override
    public void bind(IViewModel model) {
        vm = (CommentMsgVM) model;
        // Exactly one of the two is visible. An empty cmList shows noMessageLL and hides
        // messageLV, while one or more messages do the reverse. cmList must not be null.
        noMessageLL.setVisibility(vm.cmList.size() > 0 ? GONE : VISIBLE);
        messageLV.setVisibility(vm.cmList.size() > 0 ? VISIBLE : GONE);
        // setData already snapshots the list. The notify call snapshots again and makes the
        // ListView redraw with the new rows.
        adapter.setData(vm.cmList);
        adapter.notifyDataSetChanged();
    }
}
