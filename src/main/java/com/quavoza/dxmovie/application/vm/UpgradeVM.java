/*
 * Holds the UpgradeInfo passed in at construction for UpgradeView to read. It also supplies a load
 * step that reports start and then success without fetching anything.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.domain.entity.UpgradeInfo;
import com.quavoza.dxmovie.ui.view.UpgradeView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadDataUiTask.OnExecute;

public class UpgradeVM extends BaseVM  {
	public UpgradeInfo upgradeInfo;
	/**
	 * upgradeInfo is set only here and exposed as a public field; the load step neither reads nor
	 * replaces it.
	 */
	public UpgradeVM(UpgradeInfo upgradeInfo){
		this.upgradeInfo = upgradeInfo;
	}

	public OnExecute loadDataOnExe() {
		return new LoadDataUiTask.OnExecute() {
			@Override
			public void onExecute(LoadDataUiTask task) {
				try {
					task.notifyStart("正在加载...");
					task.notifySuccess("加载完成");
				} catch (Exception e) {
					e.printStackTrace();
					task.notifyFail(e.getMessage());
				}
			}
		};
	}

	@Override
	public Class<? extends IView> getViewClass() {
		return UpgradeView.class;
	}
}
