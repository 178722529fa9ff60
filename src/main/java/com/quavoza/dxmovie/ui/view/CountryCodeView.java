/*
 * Fills the country code picker page. bind clears groupLL, then adds one GroupCountryCodeCell per
 * group from the view model, in list order, binding each group to its cell. OnPickCountryCodeEvent
 * carries the chosen CountryCode.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.GroupCountryCodeCM;
import com.quavoza.dxmovie.application.vm.CountryCodeVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.cell.GroupCountryCodeCell;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

/**
 * Countries and regions by initial letter, one GroupCountryCodeCell per group. A tap on a country
 * posts OnPickCountryCodeEvent to the page's bus.
 */
@Layout(id = R.layout.view_country_code)
public class CountryCodeView extends BaseView {
    @ViewById(id = R.id.groupLL) private LinearLayout groupLL;
    private CountryCodeVM vm;

    public CountryCodeView(Context context) {
        super(context);
    }

    public CountryCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(IViewModel model) {
        vm = (CountryCodeVM) model;
        // Clearing first means a second bind replaces the groups instead of adding a duplicate
        // set.
        groupLL.removeAllViews();
        for (GroupCountryCodeCM cm : vm.groupCountryCodeCMList) {
            GroupCountryCodeCell cell = new GroupCountryCodeCell(getContext());
            cell.bind(cm);
            groupLL.addView(cell);
        }
    }

    /**
     * The country picked; CountryCodeActivity returns it to its caller.
     */
    public static class OnPickCountryCodeEvent {
        /**
         * Public and mutable, so a receiver can read or replace it directly.
         */
        public CountryCode countryCode;

        public OnPickCountryCodeEvent(CountryCode countryCode) {
            this.countryCode = countryCode;
        }
    }
}
