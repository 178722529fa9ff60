/*
 * Fills an upgrade prompt from an UpgradeVM. bind writes the version and release notes and picks
 * which of two button rows to show. A shared click handler acts on whichever button was pressed.
 * The cancel-and-confirm row appears only for an optional upgrade; a forced upgrade shows just the
 * force button. The dialog is closed through DaixiongConfig.UPGRADE_DIALOG_ID.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.UpgradeVM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.controls.ShapeLayout;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.DialogUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_upgrade)
public class UpgradeView extends BaseView {
    private UpgradeVM vm;
    @ViewById(id = R.id.canChooseLL)
    private LinearLayout canChooseLL;
    @ViewById(id = R.id.cantChooseLL)
    private LinearLayout cantChooseLL;
    @ViewById(id = R.id.confirmTV)
    private TextView confirmTV;
    @ViewById(id = R.id.cancelTV)
    private TextView cancelTV;
    @ViewById(id = R.id.forceUpgradeTV)
    private TextView forceUpgradeTV;
    @ViewById(id = R.id.versionTV)
    private TextView versionTV;
    @ViewById(id = R.id.upgradeSL)
    private ShapeLayout upgradeSL;
    @ViewById(id = R.id.contentTV)
    private TextView contentTV;

    public UpgradeView(Context context) {
        super(context);
        init(context, null);
    }

    public UpgradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel model) {
        vm = (UpgradeVM) model;
        // The format string puts editionId after a fixed label.
        versionTV.setText(String.format("版本号：%s", vm.upgradeInfo.editionInfo.editionId));
        contentTV.setText(vm.upgradeInfo.editionInfo.remark);
        // Both rows are set from the same isForceUpgrade result, so exactly one of them is
        // visible.
        canChooseLL.setVisibility(vm.upgradeInfo.isForceUpgrade() ? View.GONE : View.VISIBLE);
        cantChooseLL.setVisibility(vm.upgradeInfo.isForceUpgrade() ? View.VISIBLE : View.GONE);
    }

    @ViewClick(ids = {R.id.cancelTV, R.id.confirmTV, R.id.forceUpgradeTV})
    private void clickUpgrade(View v) {
        switch(v.getId()) {
            // Cancel only closes the dialog; no upgrade starts.
            case R.id.cancelTV: DialogUtils.dismissDialog(DaixiongConfig.UPGRADE_DIALOG_ID); break;
            // Confirm starts the upgrade from editionUrl and then closes the dialog.
            case R.id.confirmTV: AppUtils.upgrade(getContext(), vm.upgradeInfo.editionInfo.editionUrl); DialogUtils.dismissDialog(DaixiongConfig.UPGRADE_DIALOG_ID); break;
            // The forced path starts the upgrade but leaves the dialog shown, as no dismiss call
            // follows.
            case R.id.forceUpgradeTV: AppUtils.upgrade(getContext(), vm.upgradeInfo.editionInfo.editionUrl); break;
        }
    }
}
