// Stand-in for Umeng's share SDK (not served here): a small working replacement for the members the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The link, title and thumbnail are only kept here and never read back, whereas the SDK passes
     * them on to the platform's app.
     */
    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Shows a board listing the platforms; a tap goes to the board listener, or else shares there. */
    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        // A plain list dialog replaces the SDK's grid of platform icons, and the config's
        // indicator and item background shape are not applied.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(config.titleText)
                .setItems(names, (d, which) -> {
                    SHARE_MEDIA picked = displayList[which];
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(picked), picked);
                    } else {
                        setPlatform(picked).share();
                    }
                })
                .setNegativeButton(config.cancelButtonText, null)
                .create();
        dialog.show();
        if (config.backgroundColor != 0) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(config.backgroundColor));
        }
    }

    /**
     * A share cannot leave this device: the callback hears onStart, then onResult when the
     * platform's app is installed, or onError when it is not.
     */
    public void share() {
        if (callback == null) {
            return;
        }
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                callback.onStart(platform);
                if (installed) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, new IllegalStateException(platform.getPackageName() + " is not installed"));
                }
            }
        });
    }
}
