/*
 * Shares web links and preset share content to social platforms through the Umeng ShareAction API.
 * Every entry point builds a ShareAction with a UMShareListenerImpl callback, which passes only a
 * successful result back to the caller's OnShareListener. shareUrl and shareIncome open a
 * configured share board so the user picks the platform, while the other methods share straight to
 * one fixed platform. The methods that take no content first go through
 * DaixiongConfig.gotoLoginIfNeed. They then take their media from
 * DaixiongConfig.findShareInfoByFlag, passing a per-use flag together with R.mipmap.logo.
 */
package com.quavoza.dxmovie.infrastructure.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.quavoza.dxmovie.R;
import com.solravia.android.utils.StringUtils;
import com.solravia.android.utils.UiUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class UMShareUtils {
    /**
     * Shows a board of QQ, QZONE, WEIXIN, WEIXIN_CIRCLE and SINA, all sharing the same UMWeb. logo
     * may be an Integer drawable resource id or a String image URL; any other type, including
     * null, leaves the link without a thumbnail.
     */
    public static void shareUrl(Activity activity, String url, Object logo, String title, String description, OnShareListener onShareListener) {
        // Both the link and a String logo go through StringUtils.complementUrl before the SDK sees
        // them.
        UMWeb web = new UMWeb(StringUtils.complementUrl(url));
        web.setTitle(title);
        web.setDescription(description);
        if (logo instanceof Integer) {
            web.setThumb(new UMImage(activity, (Integer) logo));
        } else if (logo instanceof String) {
            web.setThumb(new UMImage(activity, StringUtils.complementUrl(logo.toString())));
        }
        // The board hides its page indicator and uses no item background shape, a white
        // background, and fixed title and cancel texts; shareIncome builds identical settings.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setTitleText("分享至");
        config.setCancelButtonText("取消");
        new ShareAction(activity).
                setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).
                withMedia(web).
                setCallback(new UMShareListenerImpl(activity, onShareListener)).
                open(config);
    }

    /**
     * Shares straight to WEIXIN_CIRCLE with no board, building the link exactly as shareUrl does.
     */
    public static void shareUrlWechatCircle(Activity activity, String url, Object logo, String title, String description, OnShareListener onShareListener) {
        shareToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, logo, title, description, onShareListener);
    }

    public static void shareUrlQQ(Activity activity, String url, Object logo, String title, String description, OnShareListener onShareListener) {
        shareToPlatform(activity, SHARE_MEDIA.QQ, url, logo, title, description, onShareListener);
    }

    /**
     * Builds the same UMWeb as shareUrl but calls share() on a single platform, so no board
     * appears; the only install check happens later, in the listener's onStart.
     */
    private static void shareToPlatform(Activity activity, SHARE_MEDIA platform, String url, Object logo, String title, String description, OnShareListener onShareListener) {
        UMWeb web = new UMWeb(StringUtils.complementUrl(url));
        web.setTitle(title);
        web.setDescription(description);
        if (logo instanceof Integer) {
            web.setThumb(new UMImage(activity, (Integer) logo));
        } else if (logo instanceof String) {
            web.setThumb(new UMImage(activity, StringUtils.complementUrl(logo.toString())));
        }
        new ShareAction(activity).setPlatform(platform).
                withMedia(web).
                setCallback(new UMShareListenerImpl(activity, onShareListener)).
                share();
    }

    public static void shareQiandao(Activity activity, OnShareListener onShareListener) {
        // A false result from gotoLoginIfNeed ends the call with no share and no callback; every
        // method below that takes no content opens with the same guard.
        if (DaixiongConfig.gotoLoginIfNeed() == false) {
            return;
        }
        ShareAction shareAction = new ShareAction(activity).
                setPlatform(SHARE_MEDIA.WEIXIN).
                setCallback(new UMShareListenerImpl(activity, onShareListener));
        // The media comes entirely from findShareInfoByFlag; shareQiandao,
        // shareYaoqinghaoyouFenxiang and the shareIncome methods differ only in flag and target
        // platform.
        shareAction.withMedia(DaixiongConfig.findShareInfoByFlag(DaixiongConfig.FLAG_SHARE_INFO_QIANDAO, R.mipmap.logo));
        shareAction.share();
    }

    public static void shareYaoqinghaoyouFenxiang(Activity activity, OnShareListener onShareListener) {
        if (DaixiongConfig.gotoLoginIfNeed() == false) {
            return;
        }
        ShareAction shareAction = new ShareAction(activity).
                setPlatform(SHARE_MEDIA.WEIXIN).
                setCallback(new UMShareListenerImpl(activity, onShareListener));
        shareAction.withMedia(DaixiongConfig.findShareInfoByFlag(DaixiongConfig.FLAG_SHARE_INFO_YAOQING_HAOYOU, R.mipmap.logo));
        shareAction.share();
    }

    public static void shareIncomeWechat(Activity activity, OnShareListener onShareListener) {
        if (DaixiongConfig.gotoLoginIfNeed() == false) {
            return;
        }
        ShareAction shareAction = new ShareAction(activity).
                setPlatform(SHARE_MEDIA.WEIXIN).
                setCallback(new UMShareListenerImpl(activity, onShareListener));
        shareAction.withMedia(DaixiongConfig.findShareInfoByFlag(DaixiongConfig.FLAG_SHARE_INFO_SHASHOURU_WEIXIN, R.mipmap.logo));
        shareAction.share();
    }

    public static void shareIncomeWechatCircle(Activity activity, OnShareListener onShareListener) {
        if (DaixiongConfig.gotoLoginIfNeed() == false) {
            return;
        }
        ShareAction shareAction = new ShareAction(activity).
                setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                setCallback(new UMShareListenerImpl(activity, onShareListener));
        shareAction.withMedia(DaixiongConfig.findShareInfoByFlag(DaixiongConfig.FLAG_SHARE_INFO_SHASHOURU_WEIXIN_CIRCLE, R.mipmap.logo));
        shareAction.share();
    }

    public static void shareIncomeQQ(Activity activity, OnShareListener onShareListener) {
        if (DaixiongConfig.gotoLoginIfNeed() == false) {
            return;
        }
        ShareAction shareAction = new ShareAction(activity).
                setPlatform(SHARE_MEDIA.QQ).
                setCallback(new UMShareListenerImpl(activity, onShareListener));
        shareAction.withMedia(DaixiongConfig.findShareInfoByFlag(DaixiongConfig.FLAG_SHARE_INFO_SHASHOURU_QQ, R.mipmap.logo));
        shareAction.share();
    }

    public static void shareIncomeQZONE(Activity activity, OnShareListener onShareListener) {
        if (DaixiongConfig.gotoLoginIfNeed() == false) {
            return;
        }
        ShareAction shareAction = new ShareAction(activity).
                setPlatform(SHARE_MEDIA.QZONE).
                setCallback(new UMShareListenerImpl(activity, onShareListener));
        shareAction.withMedia(DaixiongConfig.findShareInfoByFlag(DaixiongConfig.FLAG_SHARE_INFO_SHASHOURU_QZONE, R.mipmap.logo));
        shareAction.share();
    }

    /**
     * Opens a board limited to QQ and WEIXIN. A tap builds a fresh single-platform ShareAction and
     * shares through it, instead of sharing from the board's own action.
     */
    public static void shareIncome(Activity activity, OnShareListener onShareListener) {
        if (DaixiongConfig.gotoLoginIfNeed() == false) {
            return;
        }
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setTitleText("分享至");
        config.setCancelButtonText("取消");
        new ShareAction(activity).
                setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).
                setShareboardclickCallback(new ShareBoardlistener() {
                    @Override public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        ShareAction shareAction = new ShareAction(activity).
                                setPlatform(share_media).
                                setCallback(new UMShareListenerImpl(activity, onShareListener));
                        // Each listed platform maps to its own share-info flag; the switch has no
                        // default, so only QQ and WEIXIN get media attached.
                        switch (share_media) {
                            case QQ:
                                shareAction.withMedia(DaixiongConfig.findShareInfoByFlag(DaixiongConfig.FLAG_SHARE_INFO_SHASHOURU_QQ, R.mipmap.logo));
                                break;
                            case WEIXIN:
                                shareAction.withMedia(DaixiongConfig.findShareInfoByFlag(DaixiongConfig.FLAG_SHARE_INFO_SHASHOURU_WEIXIN, R.mipmap.logo));
                                break;
                        }
                        shareAction.share();
                    }
                }).open(config);
    }

    /**
     * Adapts UMShareListener to OnShareListener and keeps the activity that the install checks in
     * onStart need.
     */
    private static class UMShareListenerImpl implements UMShareListener {
        private Activity activity;
        private OnShareListener onShareListener;

        public UMShareListenerImpl(Activity activity, OnShareListener onShareListener) {
            this.activity = activity;
            this.onShareListener = onShareListener;
        }

        @Override public void onStart(SHARE_MEDIA share_media) {
            Log.e("UMSHARE", "onStart" + share_media);
            // WEIXIN_CIRCLE and WEIXIN_FAVORITE are checked against the WEIXIN install, and QZONE
            // against QQ. A missing app only triggers a toast; the share is not stopped here.
            if ((share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN_FAVORITE) &&
                    UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN) == false) {
                UiUtils.show("您尚未安装微信");
            } else if ((share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) && UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ) == false) {
                UiUtils.show("您尚未安装QQ");
            } else if (share_media == SHARE_MEDIA.SINA && UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA) == false) {
                UiUtils.show("您尚未安装微博");
            }
        }
        /**
         * A null onShareListener is allowed, and then success is only logged.
         */
        @Override public void onResult(SHARE_MEDIA share_media) {
            Log.e("UMSHARE", "onResult" + share_media);
            if (onShareListener != null) {
                onShareListener.onSuccess();
            }
        }
        /**
         * Errors and cancels are only logged and never passed on, so OnShareListener learns only
         * of success.
         */
        @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("UMSHARE", "onError" + share_media, throwable);
        }
        @Override public void onCancel(SHARE_MEDIA share_media) {
            Log.e("UMSHARE", "onCancel" + share_media);
        }
    }

    /**
     * Callback for a completed share; it carries no platform or content details.
     */
    public interface OnShareListener {
        void onSuccess();
    }
}
