/*
 * Displays one red-packet history record from a RedDetailCM. It shows the task config name, the
 * description, the amount with a fixed voucher suffix and the creation date, each copied straight
 * from cm.redBagHistory without formatting. No click handling is wired.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.RedDetailCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.cell_red_detail)
public class RedDetailCell extends BaseCell {
    private RedDetailCM cm;

    @ViewById(id = R.id.nameTV)
    private TextView nameTV;
    @ViewById(id = R.id.descripTV)
    private TextView descripTV;
    @ViewById(id = R.id.amountTV)
    private TextView amountTV;
    @ViewById(id = R.id.timeTV)
    private TextView timeTV;

    public RedDetailCell(Context context) {
        super(context);
        init(context, null);
    }

    public RedDetailCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public void bind(IViewModel model) {
        cm = (RedDetailCM) model;
        nameTV.setText(cm.redBagHistory.taskConfigName);
        descripTV.setText(cm.redBagHistory.description);
        // String concatenation appends the suffix to the amount as it is; for example, amount 5
        // shows 5红包券.
        amountTV.setText(cm.redBagHistory.amount + "红包券");
        timeTV.setText(cm.redBagHistory.createdDate);
    }

}
