/*
 * A cell for a short-video page with a player view, a back button and a comment panel. bind only
 * stores the SmallVideoCM; no views are filled from it. The back button closes the top activity.
 * Tapping the comment bar reveals the comment panel and makes the input field focusable. The send
 * button runs cm.sendCommentOnExe through a SilentProcesser, shows a centered toast when it
 * succeeds, and hides the panel.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.SimonLittleVodPlayerView;
import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.SmallVideoCM;
import com.quavoza.dxmovie.ui.base.BaseCell;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.cell_small_video)
public class SmallVideoCell extends BaseCell {

    @ViewById(id = R.id.movieAVPV)
    private SimonLittleVodPlayerView movieAVPV;
    @ViewById(id = R.id.backIV)
    private ImageView backIV;
    @ViewById(id = R.id.moreIV)
    private ImageView moreIV;
    @ViewById(id = R.id.commentLL)
    private LinearLayout commentLL;
    @ViewById(id = R.id.commentnumLL)
    private LinearLayout commentnumLL;
    @ViewById(id = R.id.zannumLL)
    private LinearLayout zannumLL;
    @ViewById(id = R.id.shareIV)
    private ImageView shareIV;
    @ViewById(id = R.id.etcommentLL)
    private LinearLayout etcommentLL;
    @ViewById(id = R.id.nameTV)
    private TextView nameTV;
    @ViewById(id = R.id.commentET)
    private EditText commentET;
    @ViewById(id = R.id.sendTV)
    private TextView sendTV;

    private SmallVideoCM cm;

    public SmallVideoCell(Context context) {
        super(context);
        init(context, null);
    }

    public SmallVideoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void bind(IViewModel vm) {
        // cm must be set before sendTV is tapped, because the send branch calls a method on it.
        this.cm = (SmallVideoCM) vm;
    }

    @ViewClick(ids = R.id.backIV)
    private void backIV(View v){
        ActivityUtils.closeTopActivity();
    }

    /**
     * RequiresApi is only a lint annotation; nothing here checks the device's API level at
     * runtime.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @ViewClick(ids = {R.id.etcommentLL, R.id.sendTV})
    private void etcommentLL(View v){
        // One handler serves both ids, so the switch uses the clicked view's id to choose the
        // action.
        switch (v.getId()) {
            case R.id.etcommentLL:
                commentLL.setVisibility(View.VISIBLE);
                // Both focus flags are set so that, once the panel is shown, the field can take
                // focus from a touch.
                commentET.setFocusable(true);
                commentET.setFocusableInTouchMode(true);
                break;
            case R.id.sendTV:
                // Only onSuccess is overridden on this processor, so the toast is the only
                // feedback this code gives.
                TaskUtils.loadData(getContext(), cm.sendCommentOnExe(1020245245255555L, ""), new SilentProcesser() {
                    @Override
                    protected void onSuccess(Object data) {
                        UiUtils.show("评论成功", Gravity.CENTER);
                    }
                });
                // The panel is hidden right after the task starts, without waiting for the result.
                commentLL.setVisibility(View.GONE);
                break;
        }
    }
}
