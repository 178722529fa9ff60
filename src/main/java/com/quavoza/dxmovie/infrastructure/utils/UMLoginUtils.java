/*
 * Runs a third-party sign-in through the Umeng UMShareAPI and hands the returned profile fields to
 * the caller. login first checks that the chosen platform app is installed. It then shows a
 * cancelable progress dialog and asks the SDK for platform info. The UMAuthListener callbacks
 * close that dialog, and only on success do they fill a ThridLoginRecv and pass it to
 * OnSuccessListener. The host activity must route its onActivityResult through this class's
 * onActivityResult so the SDK can deliver those callbacks.
 */
package com.quavoza.dxmovie.infrastructure.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solravia.android.UlfyConfig;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.utils.LogUtils;
import com.solravia.android.utils.UiUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMLoginUtils {
    public static void login(Activity activity, final SHARE_MEDIA type, final OnSuccessListener onSuccessListener) {
        // When the app is not installed, only WEIXIN and QQ get a toast; any other platform
        // returns silently, with no dialog and no callback.
        if (!UMShareAPI.get(activity).isInstall(activity, type)) {
            if (type == SHARE_MEDIA.WEIXIN) {
                UiUtils.show("请安装或打开微信");
            } else if (type == SHARE_MEDIA.QQ) {
                UiUtils.show("请安装或打开QQ");
            }
            return;
        }
        final DialogProcesser dialogProcesser = new DialogProcesser(activity);
        // Overriding cancelable to true lets the user dismiss the progress dialog while the SDK is
        // still waiting.
        dialogProcesser.setDialogProcesserConfig(new UlfyConfig.TransponderConfig.DefaultDialogProcesserConfig() {
            @Override public boolean cancelable() {
                return true;
            }
        });
        dialogProcesser.onStart("正在登录...");
        UMShareAPI.get(activity).getPlatformInfo(activity, type, new UMAuthListener() {
            @Override public void onStart(SHARE_MEDIA share_media) {
                Log.e("UMLOGIN", "onStart" + share_media);
            }
            @Override public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                Log.e("UMLOGIN", "onComplete" + share_media);
                // Any key the platform does not return leaves the matching field null; type comes
                // from the argument rather than from share_media.
                ThridLoginRecv recv = new ThridLoginRecv();
                recv.accessToken = map.get("accessToken");
                recv.openid = map.get("openid");
                recv.unionid = map.get("unionid");
                recv.name = map.get("name");
                recv.iconurl = map.get("iconurl");
                recv.type = type;
                dialogProcesser.onFinish("登录成功");
                onSuccessListener.onSuccess(recv);
            }
            @Override public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Log.e("UMLOGIN", "onError" + share_media, throwable);
                // Failure and cancel both mark the dialog failed before finishing it, and neither
                // reaches onSuccessListener, so callers only ever hear about success.
                dialogProcesser.onFail("登录失败");
                dialogProcesser.onFinish("登录失败");
                LogUtils.log("登录失败", throwable);
            }
            @Override public void onCancel(SHARE_MEDIA share_media, int action) {
                Log.e("UMLOGIN", "onCancel" + share_media);
                dialogProcesser.onFail("用户取消");
                dialogProcesser.onFinish("用户取消");
            }
        });
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public static class ThridLoginRecv {
        public String accessToken;
        public String openid;
        public String unionid;
        public String name;
        public String iconurl;
        public SHARE_MEDIA type;
    }

    public interface OnSuccessListener {
        void onSuccess(ThridLoginRecv recv);
    }
}
