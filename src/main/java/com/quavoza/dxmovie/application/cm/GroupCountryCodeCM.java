/*
 * Wraps one CountryGroup as a list model whose getViewClass names GroupCountryCodeCell, the cell
 * class that draws it.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.ui.cell.GroupCountryCodeCell;
import com.solravia.android.extra.mobile.CountryGroup;
import com.solravia.android.model.IView;

/**
 * 国家和地区的一个分组，由CountryCodeView展示
 */
public class GroupCountryCodeCM extends BaseCM {
    /**
     * Public and non-final, so callers may read or replace it; the constructor stores the argument
     * without a null check.
     */
    public CountryGroup countryGroup;

    public GroupCountryCodeCM(CountryGroup countryGroup) {
        this.countryGroup = countryGroup;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return GroupCountryCodeCell.class;
    }
}
