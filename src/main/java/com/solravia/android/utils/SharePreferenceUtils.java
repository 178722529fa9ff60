/*
 * Reads and writes values in a private preference file named ulfy_share_preference, through a
 * single shared instance. The ByDefaultSP methods use the app's default preferences instead, so
 * the same key in the two stores holds separate values. Every call takes a Context and looks up
 * the store again.
 */
package com.solravia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences工具类：xxx方法读写框架自己的文件，xxxByDefaultSP方法读写应用默认的SharedPreferences
 */
public final class SharePreferenceUtils {
    private static final String SP_NAME = "ulfy_share_preference";
    private static final SharePreferenceUtils instance = new SharePreferenceUtils();

    private SharePreferenceUtils() {}

    public static SharePreferenceUtils getInstance() {
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public void putInt(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        sp(context).edit().putInt(key, value).apply();
    }

    public String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public boolean getBooleanByDefaultSP(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public void putBooleanByDefaultSP(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
