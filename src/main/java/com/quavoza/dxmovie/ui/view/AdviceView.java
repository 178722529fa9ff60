/*
 * Binds to an AdviceVM whose cmList of problem types fills a grid through a SingleAdapter. A tap
 * toggles a type in the VM and redraws the grid. The submit button passes the description, QQ and
 * mail text to the VM's advice task, run with a DialogProcesser. On success it shows the returned
 * tip and closes the top activity.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.AdviceCM;
import com.quavoza.dxmovie.application.vm.AdviceVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

/**
 * 意见反馈: pick problem types, describe the problem, leave a QQ or mail, send.
 */
@Layout(id = R.layout.view_advice)
public class AdviceView extends BaseView {
    @ViewById(id = R.id.questionGV) private GridView questionGV;
    @ViewById(id = R.id.descriptionET) private EditText descriptionET;
    @ViewById(id = R.id.qqET) private EditText qqET;
    @ViewById(id = R.id.mailET) private EditText mailET;
    @ViewById(id = R.id.submitTV) private TextView submitTV;
    private AdviceVM vm;
    private SingleAdapter<AdviceCM> adapter = new SingleAdapter<>();

    public AdviceView(Context context) {
        super(context);
        init(context, null);
    }

    public AdviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Runs from the constructors, so the grid and its adapter are wired before bind supplies
        // any data.
        questionGV.setAdapter(adapter);
        // A tap toggles the problem type; the cell redraws from the pick flag.
        adapter.setOnItemClickListener(questionGV, new SingleAdapter.OnItemClickListener<AdviceCM>() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, AdviceCM model) {
                // vm comes from bind, so taps act on the VM only once bind has run.
                vm.pickQuestion(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bind(IViewModel model) {
        vm = (AdviceVM) model;
        // The adapter shows the VM's own list, so changes made by pickQuestion appear after a
        // notify.
        adapter.setData(vm.cmList);
        adapter.notifyDataSetChanged();
    }

    @ViewClick(ids = R.id.submitTV)
    private void submitTV(View v) {
        // The three fields are read at tap time and passed in this order: description, QQ, mail.
        TaskUtils.loadData(getContext(), vm.adviceOnExe(UiUtils.toString(descriptionET), UiUtils.toString(qqET), UiUtils.toString(mailET)), new DialogProcesser(getContext()) {
            @Override
            public void onSuccess(Object tipData) {
                UiUtils.show(tipData);
                // On success the tip is shown first, then the top activity is closed.
                ActivityUtils.closeTopActivity();
            }
        });
    }
}
