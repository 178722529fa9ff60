/*
 * Base activity with a title bar, using activity_title_content2. It injects left, title and right
 * image and text slots, plus a content frame. onCreate makes the status bar translucent in dark
 * mode and sizes a placeholder view to the status bar height so the bar sits below it. The left1
 * image acts as a back button. Only contentFL is visible to subclasses, because the bar views are
 * private.
 */
package com.quavoza.dxmovie.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.activity_title_content2)
public class TitleContentActivity2 extends BaseActivity {
    @ViewById(id = R.id.statusVW)
    private View statusVW;
    @ViewById(id = R.id.left1IV)
    private ImageView left1IV;
    @ViewById(id = R.id.left1TV)
    private TextView left1TV;
    @ViewById(id = R.id.left2IV)
    private ImageView left2IV;
    @ViewById(id = R.id.left2TV)
    private TextView left2TV;
    @ViewById(id = R.id.titleTV)
    private TextView titleTV;
    @ViewById(id = R.id.right1IV)
    private ImageView right1IV;
    @ViewById(id = R.id.right1TV)
    private TextView right1TV;
    @ViewById(id = R.id.right2IV)
    private ImageView right2IV;
    @ViewById(id = R.id.right2TV)
    private TextView right2TV;
    @ViewById(id = R.id.contentFL)
    protected FrameLayout contentFL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this);
        StatusBarUtils.darkMode(this);
        //将状态栏占位View的高度设为状态栏高度
        statusVW.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this.getContext());
    }

    /**
     * Goes through onBackPressed, so any subclass override of back handling also applies here.
     */
    @ViewClick(ids = R.id.left1IV)
    private void left1IV(View view) {
        this.onBackPressed();
    }
}
