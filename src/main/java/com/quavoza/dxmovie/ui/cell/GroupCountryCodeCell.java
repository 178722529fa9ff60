/*
 * Renders one letter group of country codes: bind sets the group letter and rebuilds countryLL
 * with one inflated row per country, showing its name and code. Tapping a row posts an
 * OnPickCountryCodeEvent carrying that country on the event bus of the cell's page, where a
 * subscriber such as the country code view can take it.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.GroupCountryCodeCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.quavoza.dxmovie.ui.view.CountryCodeView;
import com.solravia.android.extra.mobile.CountryCode;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

/**
 * One letter group: its letter, then a row (name and code) per country.
 */
@Layout(id = R.layout.cell_group_country_code)
public class GroupCountryCodeCell extends BaseCell {
	@ViewById(id = R.id.groupNameTV)
	private TextView groupNameTV;
	@ViewById(id = R.id.countryLL)
	private LinearLayout countryLL;

	private GroupCountryCodeCM cm;

	public GroupCountryCodeCell(Context context) { super(context); }
	public GroupCountryCodeCell(Context context, AttributeSet attrs) { super(context, attrs); }

	@Override
	public void bind(IViewModel model) {
		this.cm = (GroupCountryCodeCM) model;
		groupNameTV.setText(cm.countryGroup.groupName);
		// A cell may be bound again for another group, so old rows go first; otherwise rows from
		// every earlier bind would pile up.
		countryLL.removeAllViews();
		for (final CountryCode countryCode : cm.countryGroup.countryCodeList) {
			// Inflating with countryLL as parent but without attaching keeps the row's layout
			// params; addView below attaches it.
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.cell_group_country_code_item, countryLL, false);
			((TextView) itemView.findViewById(R.id.countryNameTV)).setText(countryCode.countryName);
			((TextView) itemView.findViewById(R.id.countryCodeTV)).setText(countryCode.countryCode);
			itemView.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					// countryCode is final, so each listener captures its own row's country.
					BusUtils.post(getContext(), new CountryCodeView.OnPickCountryCodeEvent(countryCode));
				}
			});
			countryLL.addView(itemView);
		}
	}
}
