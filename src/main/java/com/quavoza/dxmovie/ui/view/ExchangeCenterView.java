/*
 * Hosts the exchange center page. Its content comes entirely from the layout, and bind only keeps
 * the view model.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.ExchangeCenterVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;

/**
 * 兑换中心. The view model carries no data, so the page is static.
 */
@Layout(id = R.layout.view_exchange_center)
public class ExchangeCenterView extends BaseView {
    private ExchangeCenterVM vm;

    public ExchangeCenterView(Context context) {
        super(context);
    }

    public ExchangeCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(IViewModel model) {
        // Throws ClassCastException if a different view model is passed.
        vm = (ExchangeCenterVM) model;
    }
}
