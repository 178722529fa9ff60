/*
 * App-level helpers: package metadata read through U.appContext, a double-press exit, soft
 * keyboard show and hide, runtime permission requests, and launching a browser, another app or an
 * update download. A permission request is made by a headless RequestPermissionFragment added to a
 * FragmentActivity. Its result is reduced to a single success or failure call on the listener, and
 * the fragment removes itself. Page-wide actions such as exit and keyboard hiding act on
 * ActivityUtils' top activity.
 */
package com.solravia.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solravia.android.U;
import com.solravia.android.UlfyConfig;
import com.solravia.android.utils.support.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用相关工具类
 */
public final class AppUtils {
    /**
     * Holds a millisecond timestamp; 0 means no pending first press.
     */
    private static long lastBackPressedTime; // 上次按返回的时间

    /** 版本名称 */
    public static String vername() {
        try {
            return U.appContext.getPackageManager().getPackageInfo(U.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 应用名称 */
    public static String appName() {
        return U.appContext.getApplicationInfo().loadLabel(U.appContext.getPackageManager()).toString();
    }

    /**
     * 两秒内按两次退出应用：第一次提示tip，第二次关闭所有页面
     */
    public static void exitTwice(String tip) {
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms stores the time and shows the tip. A second press at 11500
        // ms is only 1500 ms later, so the app exits. Resetting to 0 makes the next press show the
        // tip again.
        if (now - lastBackPressedTime > 2000) {
            lastBackPressedTime = now;
            UiUtils.show(tip);
        } else {
            lastBackPressedTime = 0;
            Activity activity;
            // Each finish marks that activity as finishing, so the next getTopActivity call
            // returns the one below it. The loop stops when the list is empty or every activity is
            // already finishing.
            while ((activity = ActivityUtils.getTopActivity()) != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 隐藏栈顶页面的软键盘 */
    public static void hideSoftInput() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            View focusView = activity.getCurrentFocus();
            // hideSoftInputFromWindow needs a window token, so the decor view stands in when
            // nothing has focus.
            hideSoftInput(focusView != null ? focusView : activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 输入框获取焦点并弹出软键盘 */
    public static void showSoftInput(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 软键盘显示隐藏的监听 */
    public static void setOnSoftKeyBoardChangeListener(Activity activity, SoftKeyBoardListener.OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    /**
     * 申请权限：全部已授予时直接回调onSuccess，否则向用户申请，全部同意回调onSuccess，有拒绝回调onFail
     * context不是FragmentActivity时使用栈顶页面申请
     */
    public static void requestPermission(Context context, OnRequestPermissionListener listener, String... permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            // Only the permissions not yet granted are passed on to the fragment.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        if (deniedList.isEmpty()) {
            listener.onSuccess();
            return;
        }
        FragmentActivity activity = (FragmentActivity) (context instanceof FragmentActivity ? context : ActivityUtils.getTopActivity());
        RequestPermissionFragment fragment = new RequestPermissionFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putStringArray("permissions", deniedList.toArray(new String[0]));
        fragment.setArguments(args);
        // Committing with state loss allowed avoids an exception if the activity has already saved
        // its state; the fragment has no view and is found by its tag.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "ulfy_request_permission").commitAllowingStateLoss();
    }

    public interface OnRequestPermissionListener {
        void onSuccess();
        void onFail();
    }

    /**
     * 无界面的Fragment，负责申请权限并接收结果，结束后移除自己
     */
    public static class RequestPermissionFragment extends Fragment {
        /**
         * Set directly by requestPermission rather than passed in the arguments, so a fragment
         * instance that did not come from requestPermission has none; hence the null check below.
         */
        private OnRequestPermissionListener listener;

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request code is fixed at 1 because this fragment only ever makes one request.
            requestPermissions(getArguments().getStringArray("permissions"), 1);
        }

        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array counts as failure, which covers a request that ended without
            // answers.
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before calling back, so the listener can start another
            // request without finding this one still attached.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                if (allGranted) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }
    }

    /** 使用系统浏览器打开网址 */
    public static void launchSystemBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the launch uses the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        U.appContext.startActivity(intent);
    }

    /**
     * 启动第三方应用，启动类先从UlfyConfig中查，查不到时使用应用的启动入口；未安装时提示
     */
    public static void launchThirdApp(Context context, String packageName) {
        Intent intent;
        String clazzName = UlfyConfig.getLaunchClazzByPackageName(packageName);
        // A configured launch class gives an explicit component; otherwise the package manager's
        // launcher Intent is used, which is null when the package is not installed.
        if (clazzName != null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageName, clazzName));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            UiUtils.show("未安装该应用");
            return;
        }
        // Starting from a non-activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiUtils.show("未安装该应用");
        }
    }

    /**
     * 升级：交给系统(浏览器/下载器)下载安装包地址
     */
    public static void upgrade(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
