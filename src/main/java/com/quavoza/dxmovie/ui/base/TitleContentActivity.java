/*
 * Screen base with a title bar. On top of BaseActivity's layout and injection, it makes the status
 * bar translucent in dark mode and sizes a placeholder view to the status bar height. Its back
 * arrow calls onBackPressed. Subclasses set titleTV, may show right2IV or right2TV, and fill
 * contentFL.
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

/**
 * 带标题栏的Activity：左侧返回，中间标题，右侧一个默认隐藏的图标和文字
 */
@Layout(id = R.layout.activity_title_content)
public class TitleContentActivity extends BaseActivity {
    @ViewById(id = R.id.statusVW)
    private View statusVW;
    @ViewById(id = R.id.left1IV)
    private ImageView left1IV;
    @ViewById(id = R.id.titleTV)
    protected TextView titleTV;
    @ViewById(id = R.id.right2IV)
    protected ImageView right2IV;
    @ViewById(id = R.id.right2TV)
    protected TextView right2TV;
    @ViewById(id = R.id.contentFL)
    protected FrameLayout contentFL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, whose injection supplies statusVW for the height step below.
        StatusBarUtils.translucent(this);
        StatusBarUtils.darkMode(this);
        //将状态栏占位View的高度设为状态栏高度
        statusVW.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this.getContext());
    }

    @ViewClick(ids = R.id.left1IV)
    private void left1IV(View view) {
        // Going through onBackPressed means a subclass override also runs for the arrow, such as
        // the login screen posting its leave event.
        this.onBackPressed();
    }
}
