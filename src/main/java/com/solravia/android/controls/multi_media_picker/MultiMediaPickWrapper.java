/*
 * Package-private pairing of a MultiMediaEntity with a selected flag, so selection state lives
 * beside the entity rather than in it.
 */
package com.solravia.android.controls.multi_media_picker;

class MultiMediaPickWrapper {
	private MultiMediaEntity multiMediaEntity;// 文件对象
	private boolean isSelect;// 文件是否被选择

	MultiMediaPickWrapper(MultiMediaEntity multiMediaEntity, boolean isSelect) {
		this.multiMediaEntity = multiMediaEntity;
		this.isSelect = isSelect;
	}

	MultiMediaEntity getMultiMediaEntity() {
		return multiMediaEntity;
	}

	boolean isSelect() {
		return isSelect;
	}

	void setMultiMediaEntity(MultiMediaEntity multiMediaEntity) {
		this.multiMediaEntity = multiMediaEntity;
	}

	void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
