/*
 * Settings screen for how many downloads run at once, offering three choices. On create it checks
 * the radio button matching the stored count and binds to DownloadService. Picking a row checks
 * its button, stores 1, 2 or 3 under "saveNum" in shared preferences, and, if the service is
 * connected, pushes the same count through its binder. The back icon posts OnUserUpdateEvent and
 * closes the screen, and onDestroy unbinds the service.
 */
package com.quavoza.dxmovie.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.base.BaseActivity;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.SharePreferenceUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.view_save_num)
public class SaveNumActivity extends BaseActivity {
    /**
     * Key under which each choice is stored through SharePreferenceUtils.
     */
    public static final String SAVE_NUM = "saveNum";
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; each click case checks
     * it before use.
     */
    private DownloadService.DownloadBinder downloadBinder;
    private ServiceConnection serviceConnection;
    @ViewById(id = R.id.titleFL)
    private FrameLayout titleFL;
    @ViewById(id = R.id.titleTV)
    private TextView titleTV;
    @ViewById(id = R.id.save1RB)
    private RadioButton save1RB;
    @ViewById(id = R.id.save1LL)
    private LinearLayout save1LL;
    @ViewById(id = R.id.save2RB)
    private RadioButton save2RB;
    @ViewById(id = R.id.save2LL)
    private LinearLayout save2LL;
    @ViewById(id = R.id.save3RB)
    private RadioButton save3RB;
    @ViewById(id = R.id.save3LL)
    private LinearLayout save3LL;
    @ViewById(id = R.id.saveLL)
    private LinearLayout saveLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this);
        StatusBarUtils.darkMode(this);
        StatusBarUtils.offsetForStatusBar(this, titleFL);
        // initViewContent must run before bindService because it creates serviceConnection;
        // binding first would pass a null connection.
        initViewContent();
        getContext().bindService(new Intent(getContext(), DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void initViewContent() {
        titleTV.setText("同时缓存个数");
        // A stored value outside 1 to 3 matches no branch, so the buttons keep their layout state;
        // for example, a stored 2 checks save2RB and clears the other two.
        if (DaixiongConfig.getSaveNum(getContext()) == 1) {
            save1RB.setChecked(true);
            save2RB.setChecked(false);
            save3RB.setChecked(false);
        } else if (DaixiongConfig.getSaveNum(getContext()) == 2) {
            save1RB.setChecked(false);
            save2RB.setChecked(true);
            save3RB.setChecked(false);
        } else if (DaixiongConfig.getSaveNum(getContext()) == 3) {
            save1RB.setChecked(false);
            save2RB.setChecked(false);
            save3RB.setChecked(true);
        }
        // The connection only records or clears the binder, so a choice made before the service
        // connects is saved to preferences but not pushed to the service.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                downloadBinder = (DownloadService.DownloadBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                downloadBinder = null;
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds with the same connection that onCreate bound, after the base class teardown.
        getContext().unbindService(serviceConnection);
    }

    @ViewClick(ids = {R.id.left1IV, R.id.save1LL, R.id.save2LL, R.id.save3LL})
    private void saveClick(View view) {
        switch (view.getId()) {
            case R.id.left1IV:
                // Back posts OnUserUpdateEvent for subscribers and then closes; each choice was
                // already saved when its row was tapped.
                BusUtils.post(new OnUserUpdateEvent());
                finish();
                break;
            case R.id.save1LL:
                save1RB.setChecked(true);
                save2RB.setChecked(false);
                save3RB.setChecked(false);
                // Each row follows the same three steps in order: radio state, stored preference,
                // then the live service; for example, tapping save3LL stores 3 and calls
                // updateDownloadCount(3).
                SharePreferenceUtils.getInstance().putInt(getContext(), SAVE_NUM, 1);
                if (downloadBinder != null) {
                    downloadBinder.updateDownloadCount(1);
                }
                break;
            case R.id.save2LL:
                save1RB.setChecked(false);
                save2RB.setChecked(true);
                save3RB.setChecked(false);
                SharePreferenceUtils.getInstance().putInt(getContext(), SAVE_NUM, 2);
                if (downloadBinder != null) {
                    downloadBinder.updateDownloadCount(2);
                }
                break;
            case R.id.save3LL:
                save1RB.setChecked(false);
                save2RB.setChecked(false);
                save3RB.setChecked(true);
                SharePreferenceUtils.getInstance().putInt(getContext(), SAVE_NUM, 3);
                if (downloadBinder != null) {
                    downloadBinder.updateDownloadCount(3);
                }
                break;
        }
    }

}
