/*
 * Wraps one HeadImage choice for SettingHeaderCell with a pick flag that starts false; nothing
 * here clears the flag on other models when one is picked.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.domain.entity.HeadImage;
import com.quavoza.dxmovie.ui.cell.SettingHeaderCell;
import com.solravia.android.model.IView;

public class SettingHeaderCM extends BaseCM {
    public HeadImage headImage;
    public boolean pick = false;

    public SettingHeaderCM(HeadImage headImage) {
        this.headImage = headImage;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return SettingHeaderCell.class; }
}
