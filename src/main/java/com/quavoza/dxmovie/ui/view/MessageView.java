/*
 * Builds a three-tab message screen by tying three tab views to a ViewPager of three fragments
 * through one TabPagerLinkage. The linkage is set up in two steps. The constructor's init gives it
 * the pager and TabLayout. bind then adds the tabs and pages, builds it and opens the first page.
 * The three event handlers are chosen by the event class each fragment defines.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MessageVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.fragment.CommentMsgFragment;
import com.quavoza.dxmovie.ui.fragment.MessageAdviceFragment;
import com.quavoza.dxmovie.ui.fragment.SystemMessageFragment;
import com.solravia.android.extra.linkage.TabPagerLinkage;
import com.solravia.android.model.IViewModel;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

import net.lucode.hackware.magicindicator.MagicIndicator;

@Layout(id = R.layout.view_message)
public class MessageView extends BaseView {
    @ViewById(id = R.id.noticeTV) private TextView noticeTV;
    @ViewById(id = R.id.noticeLL) private LinearLayout noticeLL;
    @ViewById(id = R.id.commentTV) private TextView commentTV;
    @ViewById(id = R.id.commentLL) private LinearLayout commentLL;
    @ViewById(id = R.id.adviceTV) private TextView adviceTV;
    @ViewById(id = R.id.adviceLL) private LinearLayout adviceLL;
    @ViewById(id = R.id.containerFL) private FrameLayout containerFL;
    @ViewById(id = R.id.tabTL) private TabLayout tabTL;
    @ViewById(id = R.id.containerVP) private ViewPager containerVP;
    @ViewById(id = R.id.magicMI)
    private MagicIndicator magicMI;
    private MessageVM vm;
    /**
     * Created during field initialization, so it exists before init runs. The same instance is
     * configured in init and completed in bind, so init must come first.
     */
    private TabPagerLinkage linkage = new TabPagerLinkage();

    public MessageView(Context context) {
        super(context);
        init(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Uses the injected containerVP and tabTL right after super(), so it relies on those
        // fields being filled during the base constructor.
        linkage.setContainer(containerVP).setTabLayout(tabTL);
    }

    @Override
    public void bind(IViewModel model) {
        // The cast throws ClassCastException if bind is given any model other than MessageVM.
        vm = (MessageVM)model;
        // Tabs and pages are paired by position: noticeLL opens the first fragment, commentLL the
        // second and adviceLL the third. select(0) therefore shows the first fragment's page on
        // bind.
        linkage.initViewTabs(noticeLL, commentLL, adviceLL).
                initFragmentPages(new SystemMessageFragment(), new CommentMsgFragment(), new MessageAdviceFragment()).
                setLineWidth(ViewGroup.LayoutParams.WRAP_CONTENT).build().select(0);
    }

    @Subscribe
    public void OnMessageChangeEvent(SystemMessageFragment.OnMessageChangeEvent e) {

    }
    @Subscribe
    public void OnMessageChangeEvent(CommentMsgFragment.OnMessageChangeEvent e) {

    }
    @Subscribe
    public void OnMessageChangeEvent(MessageAdviceFragment.OnMessageChangeEvent e) {

    }
}
