package com.example.player.movieplayer.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求
 */
public class NetUtil {
    private final OkHttpClient client = new OkHttpClient();

    /** The app's own package name and version, sent with the switch request. */
    public static Map<String, String> generateParams(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", activity.getPackageName());
        try {
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            params.put("versionName", versionName == null ? "" : versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("versionName", "");
        }
        return params;
    }

    /** Posts the params as a form and returns the response; the caller reads and closes its body. */
    public Response post(String url, Map<String, String> params, Activity activity) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
    }
}
