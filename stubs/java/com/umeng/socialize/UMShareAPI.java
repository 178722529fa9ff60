// Stand-in for Umeng's share SDK (not served here): a small working replacement for the members the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** Whether the platform's own app is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Signs in with the device's own account: the ids are derived from ANDROID_ID and the device
     * model (stable on this device), the name is the device model, and each sign-in gets a new token.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID) + "/" + Build.MODEL;
        final Map<String, String> map = new HashMap<>();
        map.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        map.put("openid", UUID.nameUUIDFromBytes((platform.getPackageName() + "/" + device).getBytes()).toString().replace("-", ""));
        map.put("unionid", UUID.nameUUIDFromBytes(device.getBytes()).toString().replace("-", ""));
        map.put("name", Build.MODEL);
        map.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 2, map);
            }
        });
    }

    /** No platform app returns results to this build, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
