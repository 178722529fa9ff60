/*
 * Shows the signed-in user's invite code and offers three actions: copying the code, sharing a
 * link through UMShareUtils, and saving the container as an image to the system gallery once
 * storage permission is granted. These actions run only when DaixiongConfig.gotoLoginIfNeed()
 * returns true. An OnUserUpdateEvent rebinds with the stored view model to refresh the code.
 */
package com.quavoza.dxmovie.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.ShareVM;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.UMShareUtils;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.solravia.android.model.IViewModel;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.TextCopyUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.fragment_shouye_fenxiang)
public class ShareView extends BaseView{
    @ViewById(id = R.id.containerLL)
    private LinearLayout containerLL;
    @ViewById(id = R.id.ewmIMV)
    private ImageView ewmIMV;
    @ViewById(id = R.id.inviteCodeTV)
    private TextView inviteCodeTV;
    @ViewById(id = R.id.copyTV)
    private TextView copyTV;
    @ViewById(id = R.id.saveEWMTV)
    private TextView saveEWMTV;
    @ViewById(id = R.id.inviteFriendTV)
    private TextView inviteFriendTV;
    private ShareVM vm;

    public ShareView(Context context) {
        super(context);
        init(context,null);
    }

    public ShareView(Context context, AttributeSet set){
        super(context,set);
        init(context,set);
    }

    private void init(Context context, AttributeSet set) {
        // Both constructors call this after super, so it needs the injected containerLL to be set
        // by then.
        StatusBarUtils.offsetForStatusBar(getContext(), containerLL);
        // saveEWMTV saves the container's drawing cache, which is null unless enabled.
        containerLL.setDrawingCacheEnabled(true);
    }

    @Override
    public void bind(IViewModel model) {
        this.vm = (ShareVM) model;
        // When signed out, the code label is given null text.
        inviteCodeTV.setText(User.isLogin() ? User.getCurrentUser().inviteCode : null);
    }

    @Subscribe
    public void OnUserUpdateEvent(OnUserUpdateEvent event) {
        // Reuses the vm stored by bind, so bind must have run before the first event.
        bind(vm);
    }

    @ViewClick(ids = {R.id.copyTV,R.id.inviteFriendTV,R.id.saveEWMTV})
    private void clickShareAction(View view){
        if (DaixiongConfig.gotoLoginIfNeed()) {
            switch (view.getId()) {
                case R.id.copyTV:
                    TextCopyUtils.getSelectTextView(getContext(), inviteCodeTV, TextCopyUtils.SelectMode.COPY);
                    break;
                case R.id.inviteFriendTV:
                    // The context is cast to Activity, so this view must be created with an
                    // Activity context.
                    UMShareUtils.shareUrl((Activity) getContext(),
                            "http://www.baidu.com",
                            null,
                            "这是一段分享描述",
                            null, null);
                    break;
                case R.id.saveEWMTV:
                    // Both read and write storage permissions are requested. On success the toast
                    // shows first, then the QR drawable is loaded into ewmIMV, and then the
                    // container's drawing cache is inserted with an empty title and description.
                    AppUtils.requestPermission(getContext(), new AppUtils.OnRequestPermissionListener() {
                        @Override
                        public void onSuccess() {
                            UiUtils.show("保存成功");
                            ImageUtils.loadImage("", R.drawable.share_qr_code, ewmIMV);
                            ImageUtils.insertPictureToSystem(getContext(), containerLL.getDrawingCache(),"","");
                        }

                        @Override
                        public void onFail() {
                            UiUtils.show("未授予访问系统存储空间权限");
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    break;
            }
        }
    }
}
