/*
 * Lists the user's invites from the view model's cmList through a SingleAdapter, and shows a
 * no-data panel instead when the list is empty. The adapter is attached once in init, and bind
 * only replaces its data.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MyInviteCM;
import com.quavoza.dxmovie.application.vm.MyInviteVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_my_invite)
public class MyInviteView extends BaseView {
    private MyInviteVM vm;
    /**
     * Created with the view and attached in init, so each bind only has to swap in data and
     * notify.
     */
    private SingleAdapter<MyInviteCM> adapter = new SingleAdapter<>();
    @ViewById(id = R.id.inviteLV) private ListView inviteLV;
    @ViewById(id = R.id.noDataLL) private LinearLayout noDataLL;
    @ViewById(id = R.id.logoutBTN) private Button logoutBTN;

    public MyInviteView(Context context) {
        super(context);
        init(context, null);
    }

    public MyInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inviteLV.setAdapter(adapter);
    }

    @Override
    public void bind(IViewModel vm) {
        this.vm = (MyInviteVM) vm;
        // cmList must be non-null here. An empty list hides the list view and shows noDataLL; any
        // entries do the reverse.
        inviteLV.setVisibility(this.vm.cmList.size() == 0 ? GONE : VISIBLE);
        noDataLL.setVisibility(this.vm.cmList.size() == 0 ? VISIBLE : GONE);
        // notifyDataSetChanged after setData makes the ListView redraw with the new rows.
        adapter.setData(this.vm.cmList);
        adapter.notifyDataSetChanged();
    }

    @ViewClick(ids = R.id.logoutBTN)
    private void logoutBTN(View view) {
        UiUtils.show("还没接口");
    }
}
