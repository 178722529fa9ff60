/*
 * Keeps a bottom-to-top list of created activities and drives navigation from whichever one is on
 * top. getTopActivity skips activities already finishing. Every startActivity overload funnels
 * into the four-argument version, which resolves the top activity, starts the target with
 * startActivityForResult and then finishes the activities chosen by the start mode. The close and
 * back helpers only call finish, so the list shrinks later, when removeActivity runs.
 */
package com.solravia.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solravia.android.activity.StartMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理与页面跳转
 *
 * 栈由BaseActivity维护：onCreate中调用addActivity，onDestroy中调用removeActivity。
 * 跳转都从栈顶Activity发起，所以不需要传入Context。
 */
public final class ActivityUtils {
    private static final List<Activity> activityList = new ArrayList<>(); // 从底到顶

    /** 入栈，在Activity的onCreate中调用 */
    public static void addActivity(Activity activity) {
        // Removing first means an activity added again moves to the top instead of appearing
        // twice.
        activityList.remove(activity);
        activityList.add(activity);
    }

    /** 出栈，在Activity的onDestroy中调用 */
    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 栈顶的Activity：最后入栈且未在关闭中的那个；都在关闭中时返回最后入栈的，栈空时返回null
     */
    public static Activity getTopActivity() {
        // Scanning from the top, for example with the stack A, B, C where C is finishing, the
        // result is B.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (!activityList.get(i).isFinishing()) {
                return activityList.get(i);
            }
        }
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    /**
     * 获取栈顶Activity(通常是正在创建的Activity)启动时携带的数据，没有数据时为null
     */
    public static Bundle getData() {
        return getTopActivity().getIntent().getExtras();
    }

    public static void startActivity(Class<? extends Activity> clazz) {
        startActivity(clazz, -1, null, StartMode.NORMAL_START);
    }

    public static void startActivity(Class<? extends Activity> clazz, Bundle data) {
        startActivity(clazz, -1, data, StartMode.NORMAL_START);
    }

    public static void startActivity(Class<? extends Activity> clazz, String key, Serializable value) {
        Bundle data = new Bundle();
        data.putSerializable(key, value);
        startActivity(clazz, -1, data, StartMode.NORMAL_START);
    }

    /**
     * 启动并等待结果，结果以OnReceiveDataEvent的形式回到发起页面(requestCode为-1时不等待结果)
     */
    public static void startActivity(Class<? extends Activity> clazz, int requestCode, Bundle data) {
        startActivity(clazz, requestCode, data, StartMode.NORMAL_START);
    }

    /**
     * @param startMode StartMode中的启动模式
     */
    public static void startActivity(Class<? extends Activity> clazz, int requestCode, Bundle data, int startMode) {
        if (startMode == StartMode.CLEARTOP_START && exsitActivity(clazz)) {
            backToActivity(clazz); // 已打开则回到该页面，不重新创建
            return;
        }
        // Old activities are collected first and finished only after the new one has been started
        // from the current top, so the launch still has a live activity to start from.
        List<Activity> oldActivityList = new ArrayList<>();
        Activity topActivity = getTopActivity();
        for (Activity activity : activityList) {
            if (startMode == StartMode.RE_START && activity.getClass() == clazz) {
                oldActivityList.add(activity); // 已打开的页面重新创建
            } else if (startMode == StartMode.CLEARALL_START && activity != topActivity) {
                oldActivityList.add(activity); // 除当前页面外全部关闭
            }
        }
        // Both the Intent and the launch use the top activity, so a page must be on the stack.
        Intent intent = new Intent(topActivity, clazz);
        if (data != null) {
            intent.putExtras(data);
        }
        // With requestCode -1 this behaves like a plain startActivity and no result is delivered.
        topActivity.startActivityForResult(intent, requestCode);
        for (Activity activity : oldActivityList) {
            activity.finish();
        }
    }

    public static void closeTopActivity() {
        Activity topActivity = getTopActivity();
        if (topActivity != null) {
            topActivity.finish();
        }
    }

    /** 关闭指定类型的所有Activity */
    public static void closeActivity(Class<? extends Activity> clazz) {
        // Iterates over a copy so that the list can change during the loop without disturbing it.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    /** 关闭指定类型Activity(最上面的一个)之上的所有Activity，使其回到栈顶 */
    public static void backToActivity(Class<? extends Activity> clazz) {
        // Scanning from the top finds the uppermost instance. With the stack A, B, A, C, backing
        // to A finishes only C.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).getClass() == clazz) {
                for (Activity activity : new ArrayList<>(activityList.subList(i + 1, activityList.size()))) {
                    activity.finish();
                }
                return;
            }
        }
    }

    /** 指定类型的Activity是否在栈中且未在关闭中 */
    public static boolean exsitActivity(Class<? extends Activity> clazz) {
        for (Activity activity : activityList) {
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
