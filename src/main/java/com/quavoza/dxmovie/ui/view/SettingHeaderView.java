/*
 * Shows a grid of selectable avatar images from SettingHeaderVM and records the one tapped. init
 * sets up the grid with a shared adapter and a click listener, and bind hands vm.cmList to that
 * adapter. A tap saves the item's image name under the "header" preference key, marks it through
 * vm.pick and redraws the grid.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.SettingHeaderCM;
import com.quavoza.dxmovie.application.vm.SettingHeaderVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.SharePreferenceUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_setting_header)
public class SettingHeaderView extends BaseView {
    @ViewById(id = R.id.headerGLV)
    private GridView headerGLV;

    private SettingHeaderVM vm;
    /**
     * Created with the field so init can attach it to the grid before bind supplies the data; bind
     * only sets its list.
     */
    private SingleAdapter<SettingHeaderCM> adapter = new SingleAdapter<>();

    public SettingHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Left padding only: 11dp converted to pixels.
        headerGLV.setPadding(UiUtils.dp2px(11.0F), 0, 0, 0);
        headerGLV.setAdapter(adapter);
        headerGLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes vm.cmList directly, which lines up because the adapter displays
                // that same list.
                SharePreferenceUtils.getInstance().putString(getContext(), "header", vm.cmList.get(position).headImage.imgaeName);
                vm.pick(position);
                // Redraws the grid after vm.pick so the new selection in cmList becomes visible.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bind(IViewModel model) {
        vm = (SettingHeaderVM)model;
        adapter.setData(vm.cmList);
    }
}
